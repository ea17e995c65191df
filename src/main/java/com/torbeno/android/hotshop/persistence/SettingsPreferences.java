/*
 * Typed accessors over one preference store named by SETTINGS_PREFERENCES. Every getter and setter
 * here goes through the overridden saveData and getData, which fix the store name before
 * delegating to the inherited overloads. Some flags are scoped per user by prefixing the key with
 * a user id. Cached home-screen lists are kept as raw JSON and parsed with Gson on read.
 * Read-message and commission ids are kept as one comma-joined string that is split back into a
 * list on read, and the account name is stored Base64-encoded under its own key.
 */
package com.torbeno.android.hotshop.persistence;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torbeno.android.hotshop.domain.vo.HCategoryVO;
import com.torbeno.android.hotshop.domain.vo.HPosterVO;
import com.torbeno.android.hotshop.domain.vo.HProductVO;
import com.torbeno.android.hotshop.domain.vo.HSortTypeVO;
import com.torbeno.android.hotshop.utils.LogUtil;
import com.torbeno.android.hotshop.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingsPreferences extends CommonPreferences {

    /**
     * Store name handed to each inherited call in this class, so clear and removeKEY act on this
     * store only.
     */
    private static final String SETTINGS_PREFERENCES = "private";

    public SettingsPreferences(Context context) {
        super(context);
    }

    public void clear() {
        clear(SETTINGS_PREFERENCES);
    }

    /**
     * Fixes the store name so callers only supply a key and a value.
     */
    @Override
    public boolean saveData(String key, Object obj) {
        return saveData(SETTINGS_PREFERENCES, key, obj);
    }

    @Override
    public Object getData(String key, Object obj) {
        return getData(SETTINGS_PREFERENCES, key, obj);
    }

    /**
     * Maps null and the literal text "null" to an empty string; any other value, including blank
     * text, passes through unchanged.
     */
    public String removeNULL(String data) {
        return data == null || "null".equals(data) ? "" : data;
    }

    /**
     * 删除Key
     * 
     * @param key
     */
    public void removeKEY(String key) {
        remove(SETTINGS_PREFERENCES, key);
    }

    /**
     * 首頁遮罩狀態
     * 
     * @return
     */
    public boolean getIndexMaskState(String userId) {
        // The key is the user id plus a suffix, e.g. user 42 reads "42_indexMaskState"; a null id
        // gives "null_indexMaskState" through string concatenation. The cast relies on the value
        // having been written as a Boolean by the matching setter.
        return (Boolean) getData(userId + "_" + "indexMaskState", false);
    }

    /**
     * 設置首頁遮罩狀態
     * 
     * @param state
     */
    public void setIndexMaskState(String userId, boolean state) {
        saveData(userId + "_" + "indexMaskState", state);
    }

    /**
     * 商品遮罩狀態
     * 
     * @return
     */
    public boolean getProductMaskState(String userId) {
        return (Boolean) getData(userId + "_" + "productMaskState", false);
    }

    /**
     * 設置商品遮罩狀態
     * 
     * @param state
     */
    public void setProductMaskState(String userId, boolean state) {
        saveData(userId + "_" + "productMaskState", state);
    }

    public String getUserId() {
        return (String) getData("userId", null);
    }

    public void setUserId(String id) {
        saveData("userId", id);
    }

    /**
     * Key under which storeAccount keeps the encoded account; getAccount reads the same key.
     */
    private static final String ACCOUNT_KEY = "com.garvetor.saleschampion.ACCOUNT_KEY";

    public void storeAccount(String account) {
        // Blank input clears the stored account instead of saving it; non-blank input is turned
        // into bytes with the platform default charset and Base64-encoded before saving.
        if (!StringUtils.isBlank(account)) {
            String encodeString = android.util.Base64.encodeToString(account.getBytes(),
                    Base64.DEFAULT);// base64编码
            // Drops the old entry before writing the new encoded value.
            removeKEY(ACCOUNT_KEY);
            saveData(ACCOUNT_KEY, encodeString);
        } else {
            removeKEY(ACCOUNT_KEY);
        }
    }

    public String getAccount() {
        String account = null;
        String encodeString = (String) getData(ACCOUNT_KEY, null);
        // Returns null when nothing is stored; otherwise decodes the Base64 and rebuilds the text
        // with the default charset, reversing storeAccount.
        if (encodeString != null) {
            byte[] a = Base64.decode(encodeString, Base64.DEFAULT);// 解码
            account = new String(a);
        }
        return account;
    }

    /**
     * 消息推送设置
     */
    public void setEnablePush(String userId, boolean state) {
        saveData(userId + "_" + "settingPush", state);
    }

    /**
     * 獲取消息推送狀態
     */
    public boolean getEnablePush(String userId) {
        // Defaults to true, so push counts as enabled for a user until setEnablePush stores false.
        return (Boolean) getData(userId + "_" + "settingPush", true);
    }

    /**
     * 設置檢查更新日
     */
    public void setCheckUpgradeDay(String day) {
        saveData("checkUpgrade", day);
    }

    /**
     * 獲取最後檢查更新日
     * 
     * @return
     */
    public String getLastCheckUpgradeDay() {
        // Returns null until setCheckUpgradeDay has stored a day; the day string comes back
        // exactly as it was stored.
        return (String) getData("checkUpgrade", null);
    }

    /**
     * 设置快递名称
     * 
     * @param expressName
     */
    public void setExpressName(String expressName) {
        saveData("express_name", expressName);
    }

    /**
     * 返回快递名称
     * 
     * @return
     */
    public String getExpressName() {
        return (String) getData("express_name", null);
    }

    /**
     * 設置屏幕鎖
     * 
     * @param key
     */
    public void setScreenLockKey(String key) {
        saveData("userkey", key);
    }

    /**
     * 获取屏幕锁
     * 
     * @return
     */
    public String getScreenLockKey() {
        return (String) getData("userkey", null);
    }

    /**
     * 設置是否顯示分享提示Dialog
     * 
     * @param shareFlag
     */
    public void setShareDialogFlag(boolean shareFlag) {
        saveData("sharekey", shareFlag);
    }

    /**
     * 返回是否顯示分享提示Dialog
     * 
     * @return
     */
    public boolean getShareDialogFlag() {
        return (Boolean) getData("sharekey", false);
    }

    /**
     * 是否需要屏幕锁
     * 
     * @param lockScreen
     */
    public void setLockScreenFlag(boolean lockScreen) {
        saveData("lockScreen", lockScreen);
    }

    /**
     * 是否需要屏幕锁
     * 
     * @return
     */
    public Boolean getLockScreenFlag() {
        return (Boolean) getData("lockScreen", false);
    }

    public void setHomeActivity(String json) {
        // Blank JSON is ignored, so the previously cached value stays in place instead of being
        // cleared.
        if (!StringUtils.isBlank(json)) {
            saveData("home_activity", json);
        }
    }

    /**
     * 获取首页活动
     * 
     * @return
     */
    public List<HPosterVO> getHomeActivity() {
        // Returns null when nothing is cached, when the cached text is blank, or when Gson throws
        // while parsing; the exception message is only logged.
        List<HPosterVO> result = null;
        String json = (String) getData("home_activity", null);
        if (!StringUtils.isBlank(json)) {
            Gson gson = new Gson();
            try {
                // The anonymous TypeToken subclass keeps the List<HPosterVO> element type, so Gson
                // builds HPosterVO items rather than generic maps.
                result = gson.fromJson(json, new TypeToken<List<HPosterVO>>() {
                }.getType());// 实体化
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        }

        return result;
    }

    public void setHomeProducts(String json) {
        if (!StringUtils.isBlank(json)) {
            saveData("home_products", json);
        }
    }

    /**
     * 獲取首頁商品
     * 
     * @return
     */
    public List<HProductVO> getHomeProducts() {
        // Same read path as getHomeActivity, parsing into HProductVO items; gives null for absent,
        // blank or unparsable JSON.
        List<HProductVO> result = null;
        String json = (String) getData("home_products", null);
        if (!StringUtils.isBlank(json)) {
            Gson gson = new Gson();
            try {
                result = gson.fromJson(json, new TypeToken<List<HProductVO>>() {
                }.getType());// 实体化
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        }

        return result;
    }

    public void setHomePcategory(String json) {
        if (!StringUtils.isBlank(json)) {
            saveData("home_pcategory", json);
        }
    }

    /**
     * 獲取商品类别列表
     * 
     * @return
     */
    public List<HCategoryVO> getHomePcategory() {
        // Same read path as getHomeActivity, parsing into HCategoryVO items; gives null for
        // absent, blank or unparsable JSON.
        List<HCategoryVO> result = null;
        String json = (String) getData("home_pcategory", null);
        if (!StringUtils.isBlank(json)) {
            Gson gson = new Gson();
            try {
                result = gson.fromJson(json, new TypeToken<List<HCategoryVO>>() {
                }.getType());// 实体化
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        }

        return result;
    }

    public void setHomePsort(String json) {
        if (!StringUtils.isBlank(json)) {
            saveData("home_psort", json);
        }
    }

    /**
     * 獲取商品排序
     * 
     * @return
     */
    public List<HSortTypeVO> getHomePsort() {
        // Same read path as getHomeActivity, parsing into HSortTypeVO items; gives null for
        // absent, blank or unparsable JSON.
        List<HSortTypeVO> result = null;
        String json = (String) getData("home_psort", null);
        if (!StringUtils.isBlank(json)) {
            Gson gson = new Gson();
            try {
                result = gson.fromJson(json, new TypeToken<List<HSortTypeVO>>() {
                }.getType());// 实体化
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        }

        return result;
    }

    public void setPcategoryIndex(int index) {
        saveData("pcategory_index", index);
    }

    /**
     * 获取分类Tab索引
     * 
     * @return
     */
    public int getPcategoryIndex() {
        // Defaults to tab index 0 when nothing has been stored.
        return (Integer) getData("pcategory_index", 0);
    }

    public void setPsortIndex(int index) {
        saveData("psort_index", index);
    }

    /**
     * 获取商品排序索引
     * 
     * @return
     */
    public int getPsortIndex() {
        return (Integer) getData("psort_index", 0);
    }

    /**
     * 设置已读的消息小助手
     * 
     * @param msgIds 以","拼接保存
     */
    public void setMsgAssistantIds(List<String> msgIds) {
        // Each id is followed by a comma, so ["a","b"] is stored as "a,b,"; an empty list stores
        // the empty string.
        StringBuilder sb = new StringBuilder();
        for (String msgId : msgIds) {
            sb.append(msgId).append(",");
        }

        saveData("msg_assistant_read_array", sb.toString());
    }

    public List<String> getMsgAssistantIds() {
        // The empty-string default means split always has input to work on.
        String readMsgAllIds = (String) getData("msg_assistant_read_array", "");
        // String.split drops trailing empty pieces, so "a,b," becomes [a, b]; an empty stored
        // value splits into a single empty-string element.
        String[] ids = readMsgAllIds.split(",");
        if (ids != null && ids.length > 0) {
            // Copies into a resizable ArrayList so callers such as addMsgAssistantCount can append
            // ids.
            List<String> list = new ArrayList<String>(ids.length);
            for (String id : ids) {
                list.add(id);
            }

            return list;
        }

        return null;
    }

    /**
     * 添加已读消息小助手Count
     * 
     * @param msgId
     */
    public void addMsgAssistantCount(String msgId) {
        // Reads the stored ids, appends msgId only if it is not already present, then rewrites the
        // whole comma-joined string.
        List<String> msgIds = getMsgAssistantIds();
        if (msgIds != null && msgIds.size() > 0) {
            if (!msgIds.contains(msgId)) {
                msgIds.add(msgId);
            }
        } else {
            msgIds.add(msgId);
        }

        setMsgAssistantIds(msgIds);
    }

    /**
     * 设置消息Count最大个数
     * 
     * @param msgMax
     */
    public void setMsgAssistantMaxNum(int msgMax) {
        saveData("msg_assistant_max_num", msgMax);
    }

    /**
     * 获取消息Count最大个数
     */
    public Integer getMsgAssistantMaxNum() {
        // Defaults to 0 when no maximum has been stored.
        return (Integer) getData("msg_assistant_max_num", 0);
    }

    /**
     * 设置假消息
     * 
     * @param setted
     */
    public void setFakeMessageFlag(boolean setted) {
        saveData("fakeMessageFlag", setted);
    }

    /**
     * 获取假消息
     * 
     * @return
     */
    public Boolean getFakeMessageFlag() {
        return (Boolean) getData("fakeMessageFlag", false);
    }

    /*********************** 佣金提醒相关的 ******************************/
    /**
     * 保存佣金的ID,持久化
     * 
     * @param Ids
     */
    private void setCommissionExtralIds(List<String> Ids) {
        // Same comma-joined format as setMsgAssistantIds, stored under its own key.
        StringBuilder sb = new StringBuilder();

        for (String id : Ids) {
            sb.append(id).append(",");
        }

        saveData("msg_commission_array", sb.toString());
    }

    /**
     * 获取佣金的ID
     * 
     * @return
     */
    private List<String> getCommissionExtralIds() {
        String readMsgAllIds = (String) getData("msg_commission_array", "");
        // Parsed like getMsgAssistantIds: split drops the trailing empty piece left by the last
        // comma.
        String[] ids = readMsgAllIds.split(",");
        if (ids != null && ids.length > 0) {
            List<String> list = new ArrayList<String>(ids.length);
            for (String id : ids) {
                list.add(id);
            }

            return list;
        }

        return null;
    }

    /**
     * 设置某条佣金提醒已看过
     * 
     * @param id
     */
    public void setAsReadCommissionExtralId(String id) {
        // Blank ids are ignored. Any other id is appended without a duplicate check, so repeated
        // calls store it more than once.
        if (!StringUtils.isBlank(id)) {
            List<String> ids = getCommissionExtralIds();
            ids.add(id);
            setCommissionExtralIds(ids);
        }
    }

    /**
     * 返回某条佣金是否看过
     * 
     * @param id
     */
    public boolean isReadCommissionExtralId(String id) {
        // A blank id never counts as read, and the stored list is not consulted for it.
        if (StringUtils.isBlank(id))
            return false;

        List<String> ids = getCommissionExtralIds();

        // Exact string match against the split list.
        return ids.contains(id);
    }

    /**
     * 设置IPAdress
     * @param ipadress
     */
    public void setIPAdress(String ipadress) {
        saveData("ipadress", ipadress);
    }

    /**
     * 获取IPAdress
     */
    public String getIPAdress() {
        // Falls back to a fixed default endpoint string when no address has been stored.
        return (String) getData("ipadress", "http://api.example/app.php");
    }
}
