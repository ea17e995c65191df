/*
 * Declares the calls the app makes to its backend, one method per server operation. Each method
 * takes a typed request object and an IHttpRespListener, and most also take a requestCode and
 * userData to tag the call. HttpLoader implements all of them: five list queries go out as JSON
 * POST bodies and the rest as GET or POST requests built from the request object. Every method
 * returns void, so any outcome has to come back through the listener that is passed in.
 */
package com.torbeno.android.hotshop.http.bizInterface;

import com.torbeno.android.hotshop.domain.activity.AddActivityProductReq;
import com.torbeno.android.hotshop.domain.activity.DeleteActivityReq;
import com.torbeno.android.hotshop.domain.activity.GetActivityDetailReq;
import com.torbeno.android.hotshop.domain.activity.GetActivityListReq;
import com.torbeno.android.hotshop.domain.activity.GetActivityProductListReq;
import com.torbeno.android.hotshop.domain.activity.JoinActivityReq;
import com.torbeno.android.hotshop.domain.activity.RemoveActivityProductReq;
import com.torbeno.android.hotshop.domain.activity.SaveActivityReq;
import com.torbeno.android.hotshop.domain.activity.UnJoinActivityReq;
import com.torbeno.android.hotshop.domain.ouerfragment.DeleteFragmentReq;
import com.torbeno.android.hotshop.domain.ouerfragment.GetFragmentListReq;
import com.torbeno.android.hotshop.domain.ouerfragment.MoveAfterFragmentReq;
import com.torbeno.android.hotshop.domain.ouerfragment.MoveBeforFragmentReq;
import com.torbeno.android.hotshop.domain.ouerfragment.ProductFragmentSaveReq;
import com.torbeno.android.hotshop.domain.ouerfragment.SaveFragmentReq;
import com.torbeno.android.hotshop.domain.ouerfragment.SetFragmentStatusReq;
import com.torbeno.android.hotshop.domain.product.BetchInstockReq;
import com.torbeno.android.hotshop.domain.product.BetchOnsaleReq;
import com.torbeno.android.hotshop.domain.product.CategoryProductAddReq;
import com.torbeno.android.hotshop.domain.product.CategoryProductRemoveReq;
import com.torbeno.android.hotshop.domain.product.ConfirmOrderRefundReq;
import com.torbeno.android.hotshop.domain.product.ConfirmOrderRefundSignReq;
import com.torbeno.android.hotshop.domain.product.DispatchReq;
import com.torbeno.android.hotshop.domain.product.GetOrderListReq;
import com.torbeno.android.hotshop.domain.product.GetOrderMessageByIdReq;
import com.torbeno.android.hotshop.domain.product.GetOrderMessagesReq;
import com.torbeno.android.hotshop.domain.product.GetOrderRefundDetailReq;
import com.torbeno.android.hotshop.domain.product.GetOrderRefundsReq;
import com.torbeno.android.hotshop.domain.product.LeaveOrderMessageReq;
import com.torbeno.android.hotshop.domain.product.SearchProductReq;
import com.torbeno.android.hotshop.domain.shop.GetShopDataReq;
import com.torbeno.android.hotshop.domain.shop.ShopSettingUpdateReq;
import com.torbeno.android.hotshop.domain.usr.GetOrder2ListReq;
import com.torbeno.android.hotshop.domain.usr.GetProduct2ListReq;
import com.torbeno.android.hotshop.domain.usr.GetProductShareListReq;
import com.torbeno.android.hotshop.domain.usr.GetScanListReq;
import com.torbeno.android.hotshop.http.IHttpRespListener;

/**
 * getProductList and getOrderList are overloaded only by request type, so the argument's static
 * type decides which overload runs and with it the protocol HttpLoader uses.
 */
public interface IHttpLoader {

    //获取商品列表
	void getProductList(GetProduct2ListReq request, int requestCode, IHttpRespListener listener, Object userData);

    //获取分享列表
	void getProductShareList(GetProductShareListReq request, int requestCode, IHttpRespListener listener, Object userData);

    //获取订单列表
	void getOrderList(GetOrder2ListReq request, int requestCode, IHttpRespListener listener, Object userData);

    //获取扫码列表
	void getScanList(GetScanListReq request, int requestCode, IHttpRespListener listener, Object userData);
	
    //获取申诉列表
    void getScanList2(GetScanListReq request, int requestCode, IHttpRespListener listener, Object userData);
	
	/**
	 * A GET-based order list, separate from the GetOrder2ListReq overload above, which HttpLoader
	 * posts as JSON with act godayou_order_list.
	 */
	void getOrderList(GetOrderListReq request, int requestCode, IHttpRespListener listener, Object userData);
	
	/**
	 * Takes no userData, so HttpLoader's handler only gets the requestCode as a tag.
	 */
	void changeOrderShipped(DispatchReq request, int requestCode, IHttpRespListener listener);
	
	/**
	 * Has no requestCode either; HttpLoader uses 0 here and in the two category calls below.
	 */
	void getShopData(GetShopDataReq request, IHttpRespListener listener);
	
	/**
	 * HttpLoader sends this as a POST.
	 */
	void updateShopSetting(ShopSettingUpdateReq request, int requestCode, IHttpRespListener listener);
	
	/**
	 * Adding and removing a category product have no requestCode, so their replies share code 0
	 * with getShopData.
	 */
	void addCategoryProduct(CategoryProductAddReq request, IHttpRespListener listener);
	
	void removeCategoryProduct(CategoryProductRemoveReq request, IHttpRespListener listener);
	
	/**
	 * The order message, refund list and refund detail reads take a requestCode but no userData.
	 */
	void getOrderMessages(GetOrderMessagesReq request, int requestCode, IHttpRespListener listener);
	
	void getOrderRefundList(GetOrderRefundsReq request, int requestCode, IHttpRespListener listener);
	
	void getOrderRefundDetail(GetOrderRefundDetailReq request, int requestCode, IHttpRespListener listener);
	
	/**
	 * HttpLoader sends both the refund confirmation and the signed confirmation as POST requests.
	 */
	void confirmOrderRefund(ConfirmOrderRefundReq request, int requestCode, IHttpRespListener listener);
	
	void confirmSignOrderRefund(ConfirmOrderRefundSignReq request, int requestCode, IHttpRespListener listener);
	
	/**
	 * HttpLoader sends this as a GET, as it does getOrderMessageById.
	 */
	void leaveOrderMessage(LeaveOrderMessageReq request, int requestCode, IHttpRespListener listener);
	
	void getOrderMessageById(GetOrderMessageByIdReq request, int requestCode, IHttpRespListener listener);
	
	/**
	 * Takes userData, but HttpLoader builds the handler with null for this method and every method
	 * after it.
	 */
	void getProductList(GetProductsReq request, int requestCode, IHttpRespListener listener, Object userData);
	
	/**
	 * getPostage and getAssistantMsgs are POST in HttpLoader, and getPostageZones is GET.
	 */
	void getPostage(GetPostageReq request, int requestCode, IHttpRespListener listener, Object userData);
	
	void getAssistantMsgs(GetAssistantMsgsReq request, int requestCode, IHttpRespListener listener, Object userData);
	
	void getPostageZones(GetPostageZonesReq request, int requestCode, IHttpRespListener listener, Object userData);
	
	/**
	 * The activity list is POST; each activity method after it is GET in HttpLoader.
	 */
	void getActvityList(GetActivityListReq request, int requestCode, IHttpRespListener listener, Object userData);
	
	void getActvityProductList(GetActivityProductListReq request, int requestCode, IHttpRespListener listener, Object userData);
	
	void getActvityDetail(GetActivityDetailReq request, int requestCode, IHttpRespListener listener, Object userData);
	
	void saveActvity(SaveActivityReq request, int requestCode, IHttpRespListener listener, Object userData);
	
	void deleteActvity(DeleteActivityReq request, int requestCode, IHttpRespListener listener, Object userData);
	
	void addActvityProduct(AddActivityProductReq request, int requestCode, IHttpRespListener listener, Object userData);
	
	/**
	 * Join and unjoin are separate operations, each with its own request type.
	 */
	void joinActvityProduct(JoinActivityReq request, int requestCode, IHttpRespListener listener, Object userData);
	
	void removeActvityProduct(RemoveActivityProductReq request, int requestCode, IHttpRespListener listener, Object userData);
	
	void unjoinActvityProduct(UnJoinActivityReq request, int requestCode, IHttpRespListener listener, Object userData);

	/**
	 * HttpLoader sends the batch in-stock and on-sale changes as GET requests.
	 */
	void betchInstockProduct(BetchInstockReq request, int requestCode, IHttpRespListener listener, Object userData);
	
	void betchOnsaleProduct(BetchOnsaleReq request, int requestCode, IHttpRespListener listener, Object userData);
	
	/**
	 * The fragment list, save, delete, move, status and product-fragment calls all take the same
	 * argument set of request, requestCode, listener and userData.
	 */
	void getFragmentList(GetFragmentListReq request, int requestCode, IHttpRespListener listener, Object userData);
	
	void saveFragment(SaveFragmentReq request, int requestCode, IHttpRespListener listener, Object userData);
	
	void deleteFragment(DeleteFragmentReq request, int requestCode, IHttpRespListener listener, Object userData);
	
	/**
	 * Moving before and moving after are separate methods rather than one call with a direction
	 * flag.
	 */
	void moveBeforFragment(MoveBeforFragmentReq request, int requestCode, IHttpRespListener listener, Object userData);
	
	void moveAfterFragment(MoveAfterFragmentReq request, int requestCode, IHttpRespListener listener, Object userData);
	
	void setFragmentStatus(SetFragmentStatusReq request, int requestCode, IHttpRespListener listener, Object userData);
	
	void saveProductFragment(ProductFragmentSaveReq request, int requestCode, IHttpRespListener listener, Object userData);
	
	/**
	 * getBankList and searchProduct follow the same GET pattern in HttpLoader.
	 */
	void getBankList(GetBankListReq request, int requestCode, IHttpRespListener listener, Object userData);
	
	void searchProduct(SearchProductReq request, int requestCode, IHttpRespListener listener, Object userData);
	
}
