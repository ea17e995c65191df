/*
 * Lets the user set up a product share, entering a share price within the allowed range, an
 * optional usage count and, when the toggle is on, an article. On save, checkInput validates the
 * form, an end time 24 hours ahead is computed, and ProductShareCfmActivity starts with request
 * code 100 and an empty share URL. That activity's result fills a ProductShareDialog, which is
 * then shown. Picking an article uses request code 200, and its result sets the article title and
 * id that checkInput and the save click later read.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.domain.vo.ArticleVO;
import com.torbeno.android.hotshop.ui.dialog.ProductShareDialog;
import com.torbeno.android.hotshop.ui.dialog.ProductShareDialog.PoductShareContent;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ProductShareEditActivity extends BaseActivity {
    protected static final String TAG = "ProductShareEditActivity";
    
    private TextView tvName;
    private TextView tvPrice;
    private TextView tvMaxPrice;
    private TextView tvSale;
    private TextView tvColor;
    private TextView tvStock;
    private TextView tvArticle;
    private TextView tvArticleId;
    private TextView tvExpiry;
    private Button tvSave;
    private ToggleButton tbSim;
    private ImageView ivImg;
    private RelativeLayout rlArticle;
    private View vArticle;
    private EditText etFPrice;
    private EditText etNumber;
    private String productName;
    private double productPrice;
    private String productId;
    private String productImg;
    private String sale;
    private String color;
    private String stock;
    private double minPrice;
    private double maxPrice;
    /**
     * When above 0, this replaces minPrice as the lower bound, both in the displayed range and in
     * checkInput.
     */
    private double limitPrice;
    private String shop;
    private DecimalFormat df = new DecimalFormat("#0.00");
    /**
     * Formats the end time sent to the confirm screen, for example "2000-01-02 13:05:00".
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    protected ProductShareDialog shareDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTop() {
        enableTop(true);
        enableBack(true);
        enableNormalTitle(true, "商品分享");
    }

    @Override
    protected void initPreData() {
        // Built up front so it is ready when onActivityResult receives request code 100.
        shareDialog = new ProductShareDialog(this);
        productId = getIntent().getStringExtra("productId");
        shop = getIntent().getStringExtra("shop");
        productName = getIntent().getStringExtra("productName");
        // The numeric extras default to 0 when absent.
        productPrice = getIntent().getDoubleExtra("productPrice", 0);
        productImg = getIntent().getStringExtra("productImg");
        sale = getIntent().getStringExtra("sale");
        color = getIntent().getStringExtra("color");
        stock = getIntent().getStringExtra("stock");
        minPrice = getIntent().getDoubleExtra("minPrice", 0);
        maxPrice = getIntent().getDoubleExtra("maxPrice", 0);
        limitPrice = getIntent().getDoubleExtra("limitPrice", 0);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_product_share_edit);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        tvSave=(Button) findViewById(R.id.share_sub_btn);
        tbSim=(ToggleButton) findViewById(R.id.scan_sim);
        tbSim.setChecked(false);
        tbSim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The article row and its divider show only while the toggle is checked, and
                // checkInput asks for an article only in that state.
                if(tbSim.isChecked()){
                    rlArticle.setVisibility(View.VISIBLE);
                    vArticle.setVisibility(View.VISIBLE);
                }else{
                    rlArticle.setVisibility(View.GONE);
                    vArticle.setVisibility(View.GONE);
                }
            }
        });
        tvSale=(TextView) findViewById(R.id.product_item_sale);
        tvStock=(TextView) findViewById(R.id.product_item_stock);
        tvColor=(TextView) findViewById(R.id.product_item_color);
        tvStock.setText(getString(R.string.myshop_product_stock,stock));
        tvColor.setText(getString(R.string.myshop_product_color,color));
        tvSale.setText(getString(R.string.myshop_product_sale,sale));
        tvMaxPrice=(TextView) findViewById(R.id.product_item_maxprice);
        ivImg=(ImageView) findViewById(R.id.product_item_img);
        vArticle = findViewById(R.id.product_item_article_v);
        tvName=(TextView) findViewById(R.id.product_item_desc);
        tvPrice=(TextView) findViewById(R.id.product_item_price);
        rlArticle=(RelativeLayout) findViewById(R.id.product_item_article_rl);
        tvArticle=(TextView) findViewById(R.id.product_item_article);
        tvArticleId=(TextView) findViewById(R.id.product_item_article_id);
        etFPrice=(EditText) findViewById(R.id.product_item_fprice);
        etNumber=(EditText) findViewById(R.id.product_item_number);
        tvExpiry=(TextView) findViewById(R.id.product_item_expiry);
        String expriy = "有效时限:24小时";
        // With limitPrice 80 and maxPrice 150 the range reads "￥80.00-￥150.00". With limitPrice 0
        // and minPrice 60 it reads "￥60.00-￥150.00".
        if(limitPrice>0){
            tvMaxPrice.setText(getString(R.string.myshop_product_maxPrice,"￥"+df.format(limitPrice)+"-￥"+df.format(maxPrice)));
        }else{
            tvMaxPrice.setText(getString(R.string.myshop_product_maxPrice,"￥"+df.format(minPrice)+"-￥"+df.format(maxPrice)));
        }
        tvPrice.setText(getString(R.string.myshop_product_minPrice,"￥"+df.format(minPrice)));
        tvExpiry.setText(expriy);
        tvName.setText(productName);
        showThumbnail(ivImg,productImg);
        rlArticle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择文章
                IntentManager.goArticleActivity(ProductShareEditActivity.this,productId,shop,200);
            }
        });
        tvSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkInput()){
                    Calendar rightNow = Calendar.getInstance(); 
                    // Adding one day to the current time gives an end time that matches the fixed
                    // "24 hours" text; Calendar carries over month and year ends.
                    rightNow.add(Calendar.DAY_OF_MONTH,1);
                    String endTime=sf.format(rightNow.getTime());
                    // Used when the count field is blank; checkInput has already rejected any
                    // non-digit text and an exact "0".
                    int number=5;
                    if(!etNumber.getText().toString().equals("")){
                        number=Integer.valueOf(etNumber.getText().toString());
                    }
                    // The article id is sent only while the toggle is on. minPrice goes as the
                    // product price string, and the empty share URL makes the confirm screen call
                    // save().
                    IntentManager.goProductShareCfmActivity(ProductShareEditActivity.this, productId,productName, tbSim.isChecked() ? tvArticleId.getText().toString() : "", etFPrice
                            .getText().toString(),minPrice+"", endTime, number, productImg, "",shop, 100);
                }
            }
        });
    }
    /**
     * Checks run in order and the first failure focuses its field, shows a toast and returns
     * false: blank or non-numeric price, price out of range, missing article, then the usage
     * count.
     */
    private boolean checkInput(){
        String favorPriceStr = etFPrice.getText().toString();
        if (StringUtils.isBlank(favorPriceStr)) {
            etFPrice.requestFocus();
            AustriaUtil.toast(this, "请输入分享价格");
            return false;
        }else{
            favorPriceStr = etFPrice.getText().toString();
            double favorPrice;
            try {
                favorPrice=Double.valueOf(etFPrice.getText().toString());
            } catch (NumberFormatException e) {
                etFPrice.requestFocus();
                AustriaUtil.toast(this, "请输入分享价格");
                return false;
            }
            if(limitPrice>0){
                // Both bounds are inclusive. With limitPrice 80 and maxPrice 150, 79.99 and 150.01
                // fail, while 80 and 150 pass.
                if ((favorPrice>maxPrice) || (favorPrice<limitPrice)) {
                    etFPrice.requestFocus();
                    AustriaUtil.toast(this, "分享价格范围必须在"+limitPrice+"~"+maxPrice+"区间");
                    return false;
                }
            }else{
                if ((favorPrice>maxPrice) || (favorPrice<minPrice)) {
                    etFPrice.requestFocus();
                    AustriaUtil.toast(this, "分享价格范围必须在"+minPrice+"~"+maxPrice+"区间");
                    return false;
                }
            }
        }
        // Emptiness is judged from the article title view, which only the request-200 result
        // fills.
        if (tbSim.isChecked() && StringUtils.isBlank(tvArticle.getText().toString())) {
            tvArticle.requestFocus();
            AustriaUtil.toast(this, "请选择文章");
            return false;
        }else{
            String numberStr=etNumber.getText().toString();
            // A blank count is allowed and later becomes 5; an exact "0" is refused here.
            if(numberStr.equals("0")){
                etNumber.requestFocus();
                AustriaUtil.toast(this, "链接使用次数不能为0");
                return false;
            }
            if(!numberStr.equals("")){
                // Only digit characters pass, so text such as "-3" or "2.5" is refused.
                boolean isTrue=numberStr.matches("[0-9]+");
                if (!isTrue) {
                    etNumber.requestFocus();
                    AustriaUtil.toast(this, "链接使用次数必须为数字");
                    return false;
                }
            }
        }
        return true;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // Wraps the returned product id, title, share URL and image URL, plus a fixed description,
        // into the share dialog and shows it. A cancelled confirm screen shows nothing.
        case 100:
            if (resultCode == RESULT_OK) {
                String productId=data.getStringExtra("productId");
                String title=data.getStringExtra("title");
                String shareUrl=data.getStringExtra("shareUrl");
                String imageUrl=data.getStringExtra("imageUrl");
                String description="我在大有网发现了一个不错的商品，赶快来看看吧。";
                PoductShareContent shareContent = new PoductShareContent();
                shareContent.productId = productId;
                shareContent.title = title;
                shareContent.shareUrl = shareUrl;
                shareContent.imageUrl = imageUrl;
                shareContent.description=description;
                shareDialog.setShareContent(shareContent);
                shareDialog.show();
            }
            break;
        case 200:
            if (resultCode == RESULT_OK && data!=null) {
                // The picked article comes back under "ARTICLE_VO". Its title goes to tvArticle
                // for checkInput, and its id goes to tvArticleId for the save click.
                ArticleVO articleVO=(ArticleVO) data.getSerializableExtra("ARTICLE_VO");
                tvArticle.setText(articleVO.getTitle());
                tvArticleId.setText(articleVO.getArticleId());
            }
            break;
        default:
            break;
        }
    }
}
