/*
 * Builds and sends the app's backend calls. Each public method takes a typed request object and
 * wraps the caller's IHttpRespListener and requestCode, and sometimes userData, in a new
 * BaseHttpHandler. It then hands both to one of three senders inherited from BaseHttpLoader. Five
 * list queries (GetProduct2ListReq, GetProductShareListReq, GetOrder2ListReq and both
 * GetScanListReq calls) first copy request fields into a JSONObject whose "act" key names the
 * server action, then send that text through sendPostJsonRequest. The remaining methods pass the
 * request object alone to sendGetRequest or sendPostRequest. A shared instance from getDefault
 * keeps the Context of its first caller and the default ports.
 */
package com.torbeno.android.hotshop.http.bizInterface;

import android.content.Context;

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
import com.torbeno.android.hotshop.http.BaseHttpHandler;
import com.torbeno.android.hotshop.http.BaseHttpLoader;
import com.torbeno.android.hotshop.http.IHttpRespListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements every IHttpLoader operation. The two getProductList overloads are told apart only by
 * request type, and so are the two getOrderList overloads, so the request class alone decides
 * between a JSON POST body and a GET built from the request object.
 */
public class HttpLoader extends BaseHttpLoader implements IHttpLoader {

	/**
	 * Ports used when a constructor omits them; they are forwarded unchanged to the BaseHttpLoader
	 * constructor.
	 */
	protected static final int DEFAULT_HTTP_PORT = 80;
	protected static final int DEFAULT_HTTPS_PORT = 443;
	
	/**
	 * Created by the first getDefault call and never reset in this class; it stays null until
	 * then.
	 */
	private static HttpLoader mDefault;
	
	/**
	 * Delegates to the three-argument constructor, so all ports reach the base class through one
	 * super call with 80 and 443.
	 */
	public HttpLoader(Context context) {
		this(context, DEFAULT_HTTP_PORT, DEFAULT_HTTPS_PORT);
	}
	
	/**
	 * Overrides only the HTTP port, so HttpLoader(ctx, 8080) gives the base class ports 8080 and
	 * 443.
	 */
	public HttpLoader(Context context, int httpPorst) {
		super(context, httpPorst, DEFAULT_HTTPS_PORT);
	}
	
	public HttpLoader(Context context, int httpPorst, int httpsPort) {
		super(context, httpPorst, httpsPort);
	}
	
	/**
	 * The outer null test skips locking once the instance exists. The inner test repeats it under
	 * the class lock, so a thread that waited does not replace an instance built meanwhile. Only
	 * the first caller's context is used; contexts passed on later calls are ignored, and this
	 * instance always uses ports 80 and 443.
	 */
	public static HttpLoader getDefault(Context context) {
		if(mDefault == null) {
			synchronized (HttpLoader.class) {
				if(mDefault == null) {
					mDefault = new HttpLoader(context);
				}
			}
		}
		
		return mDefault;
	}
	
	@Override
	public void getProductList(GetProduct2ListReq request, int requestCode, IHttpRespListener listener, Object userData) {
		// If a getter returns null, org.json's put removes the key instead of storing JSON null,
		// so that field is simply absent from the body.
		JSONObject obj = new JSONObject();
		try {
			// The act string selects the server operation. uid, session_id and client are copied
			// into every JSON body in this class as the caller's identity.
			obj.put("act", "godayou_goods_list");
			obj.put("uid", request.getUid());
			obj.put("session_id", request.getSessionId());
			obj.put("client", request.getClient());
			obj.put("brand_name", request.getBrandName());
			obj.put("shop", request.getShop());
			obj.put("goods_channel", request.getGoodsChannel());
			obj.put("order_by", request.getOrderBy());
			obj.put("sort_type", request.getSortType());
			// Paging uses the camelCase key pageSize while the other keys are snake_case; key
			// strings go out exactly as written.
			obj.put("pageSize", request.getSize());
			obj.put("page", request.getPage());
			// The request object is passed along with the JSON text, and the handler carries
			// listener, requestCode and userData.
			sendPostJsonRequest(request, new BaseHttpHandler(listener, requestCode, userData), obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void getProductShareList(GetProductShareListReq request, int requestCode, IHttpRespListener listener, Object userData) {
		JSONObject obj = new JSONObject();
		try {
			// The share list sends only identity and paging, with no filters.
			obj.put("act", "godayou_share_list");
			obj.put("uid", request.getUid());
			obj.put("session_id", request.getSessionId());
			obj.put("client", request.getClient());
			obj.put("pageSize", request.getSize());
			obj.put("page", request.getPage());
			sendPostJsonRequest(request, new BaseHttpHandler(listener, requestCode, userData), obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void getOrderList(GetOrder2ListReq request, int requestCode, IHttpRespListener listener, Object userData) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("act", "godayou_order_list");
			obj.put("uid", request.getUid());
			obj.put("session_id", request.getSessionId());
			obj.put("client", request.getClient());
			obj.put("order_type", request.getOrderType());
			// Date filtering is described by date_type together with the start_date and end_date
			// pair.
			obj.put("date_type", request.getDateType());
			obj.put("start_date", request.getStartDate());
			obj.put("shop", request.getShop());
			obj.put("end_date", request.getEndDate());
			obj.put("pageSize", request.getSize());
			obj.put("page", request.getPage());
			sendPostJsonRequest(request, new BaseHttpHandler(listener, requestCode, userData), obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    @Override
    public void getScanList(GetScanListReq request, int requestCode, IHttpRespListener listener, Object userData) {
        JSONObject obj = new JSONObject();
        try {
            // Same request class as getScanList2, but this one also sends the type filter.
            obj.put("act", "scan_list");
            obj.put("uid", request.getUid());
            obj.put("session_id", request.getSessionId());
            obj.put("client", request.getClient());
            obj.put("type", request.getType());
            obj.put("start_date", request.getStartDate());
            obj.put("end_date", request.getEndDate());
            obj.put("pageSize", request.getSize());
            obj.put("page", request.getPage());
            sendPostJsonRequest(request, new BaseHttpHandler(listener, requestCode, userData), obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getScanList2(GetScanListReq request, int requestCode, IHttpRespListener listener, Object userData) {
        JSONObject obj = new JSONObject();
        try {
            // Uses the appeal_list action and leaves out the request's type field even when it is
            // set; everything else matches getScanList.
            obj.put("act", "appeal_list");
            obj.put("uid", request.getUid());
            obj.put("session_id", request.getSessionId());
            obj.put("client", request.getClient());
            obj.put("start_date", request.getStartDate());
            obj.put("end_date", request.getEndDate());
            obj.put("pageSize", request.getSize());
            obj.put("page", request.getPage());
            sendPostJsonRequest(request, new BaseHttpHandler(listener, requestCode, userData), obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	@Override
	public void getOrderList(GetOrderListReq request, int requestCode, IHttpRespListener listener, Object userData) {
		// Reads no fields here and gives the request object to sendGetRequest as is. Along with
		// the five JSON methods above, this is the only method that puts userData into the
		// handler; every later one passes null.
		sendGetRequest(request, new BaseHttpHandler(listener, requestCode, userData));
	}

	@Override
	public void changeOrderShipped(DispatchReq request, int requestCode, IHttpRespListener listener) {
		// Has no userData parameter, so the handler is built with null.
		sendGetRequest(request, new BaseHttpHandler(listener, requestCode, null));
	}

	@Override
	public void getShopData(GetShopDataReq request, IHttpRespListener listener) {
		// Has no requestCode parameter, so the handler gets 0. addCategoryProduct and
		// removeCategoryProduct also use 0, so all three replies carry the same code.
		sendGetRequest(request, new BaseHttpHandler(listener, 0, null));
	}

	@Override
	public void updateShopSetting(ShopSettingUpdateReq request, int requestCode, IHttpRespListener listener) {
		// One of six POST calls built from the request object. The others are confirmOrderRefund,
		// confirmSignOrderRefund, getPostage, getAssistantMsgs and getActvityList.
		sendPostRequest(request, new BaseHttpHandler(listener, requestCode, null));
	}

	@Override
	public void addCategoryProduct(CategoryProductAddReq request, IHttpRespListener listener) {
		sendGetRequest(request, new BaseHttpHandler(listener, 0, null));
	}

	@Override
	public void removeCategoryProduct(CategoryProductRemoveReq request, IHttpRespListener listener) {
		sendGetRequest(request, new BaseHttpHandler(listener, 0, null));
	}

	@Override
	public void getOrderMessages(GetOrderMessagesReq request, int requestCode, IHttpRespListener listener) {
		sendGetRequest(request, new BaseHttpHandler(listener, requestCode, null));
	}

	@Override
	public void getOrderRefundList(GetOrderRefundsReq request, int requestCode, IHttpRespListener listener) {
		// The refund list, refund detail and order message reads take a requestCode but have no
		// userData parameter.
		sendGetRequest(request, new BaseHttpHandler(listener, requestCode, null));
	}

	@Override
	public void getOrderRefundDetail(GetOrderRefundDetailReq request, int requestCode, IHttpRespListener listener) {
		sendGetRequest(request, new BaseHttpHandler(listener, requestCode, null));
	}

	@Override
	public void confirmOrderRefund(ConfirmOrderRefundReq request, int requestCode, IHttpRespListener listener) {
		// Sent as POST, like confirmSignOrderRefund below.
		sendPostRequest(request, new BaseHttpHandler(listener, requestCode, null));
	}

	@Override
	public void confirmSignOrderRefund(ConfirmOrderRefundSignReq request, int requestCode, IHttpRespListener listener) {
		sendPostRequest(request, new BaseHttpHandler(listener, requestCode, null));
	}

	@Override
	public void leaveOrderMessage(LeaveOrderMessageReq request, int requestCode, IHttpRespListener listener) {
		// Sent through sendGetRequest, the same as the message read by id.
		sendGetRequest(request, new BaseHttpHandler(listener, requestCode, null));
	}

	@Override
	public void getOrderMessageById(GetOrderMessageByIdReq request, int requestCode, IHttpRespListener listener) {
		sendGetRequest(request, new BaseHttpHandler(listener, requestCode, null));
	}

	@Override
	public void getProductList(GetProductsReq request, int requestCode, IHttpRespListener listener, Object userData) {
		// Overload chosen by GetProductsReq. Unlike the GetProduct2ListReq version it sends a GET,
		// and the handler gets null in place of the userData argument.
		sendGetRequest(request, new BaseHttpHandler(listener, requestCode, null));
	}

	@Override
	public void getPostage(GetPostageReq request, int requestCode, IHttpRespListener listener, Object userData) {
		// getPostage and getAssistantMsgs go out as POST, while getPostageZones is a GET.
		sendPostRequest(request, new BaseHttpHandler(listener, requestCode, null));
	}

	@Override
	public void getAssistantMsgs(GetAssistantMsgsReq request, int requestCode, IHttpRespListener listener, Object userData) {
		sendPostRequest(request, new BaseHttpHandler(listener, requestCode, null));
	}

	@Override
	public void getPostageZones(GetPostageZonesReq request, int requestCode, IHttpRespListener listener, Object userData) {
		sendGetRequest(request, new BaseHttpHandler(listener, requestCode, null));
	}

	@Override
	public void getActvityList(GetActivityListReq request, int requestCode, IHttpRespListener listener, Object userData) {
		// The only activity call sent as POST; the product list, detail, save, delete, add, join,
		// remove and unjoin calls below all use sendGetRequest.
		sendPostRequest(request, new BaseHttpHandler(listener, requestCode, null));
	}

	@Override
	public void getActvityProductList(GetActivityProductListReq request, int requestCode, IHttpRespListener listener, Object userData) {
		sendGetRequest(request, new BaseHttpHandler(listener, requestCode, null));
	}

	@Override
	public void getActvityDetail(GetActivityDetailReq request, int requestCode, IHttpRespListener listener, Object userData) {
		sendGetRequest(request, new BaseHttpHandler(listener, requestCode, null));
	}

	@Override
	public void saveActvity(SaveActivityReq request, int requestCode, IHttpRespListener listener, Object userData) {
		// Save and delete go out through sendGetRequest like the reads, so whatever they change
		// travels in the request object's GET form.
		sendGetRequest(request, new BaseHttpHandler(listener, requestCode, null));
	}

	@Override
	public void deleteActvity(DeleteActivityReq request, int requestCode, IHttpRespListener listener, Object userData) {
		sendGetRequest(request, new BaseHttpHandler(listener, requestCode, null));
	}

	@Override
	public void addActvityProduct(AddActivityProductReq request, int requestCode, IHttpRespListener listener, Object userData) {
		sendGetRequest(request, new BaseHttpHandler(listener, requestCode, null));
	}

	@Override
	public void joinActvityProduct(JoinActivityReq request, int requestCode, IHttpRespListener listener, Object userData) {
		// Join and unjoin are separate calls with their own request types, both sent via GET.
		sendGetRequest(request, new BaseHttpHandler(listener, requestCode, null));
	}

	@Override
	public void removeActvityProduct(RemoveActivityProductReq request, int requestCode, IHttpRespListener listener, Object userData) {
		sendGetRequest(request, new BaseHttpHandler(listener, requestCode, null));
	}

	@Override
	public void unjoinActvityProduct(UnJoinActivityReq request, int requestCode, IHttpRespListener listener, Object userData) {
		sendGetRequest(request, new BaseHttpHandler(listener, requestCode, null));
	}

	@Override
	public void betchInstockProduct(BetchInstockReq request, int requestCode, IHttpRespListener listener, Object userData) {
		// The batch in-stock and on-sale changes are plain GET calls carrying whatever the request
		// object holds.
		sendGetRequest(request, new BaseHttpHandler(listener, requestCode, null));
	}

	@Override
	public void betchOnsaleProduct(BetchOnsaleReq request, int requestCode, IHttpRespListener listener, Object userData) {
		sendGetRequest(request, new BaseHttpHandler(listener, requestCode, null));
	}

	@Override
	public void getFragmentList(GetFragmentListReq request, int requestCode, IHttpRespListener listener, Object userData) {
		// Every fragment call from the list through saveProductFragment uses sendGetRequest with
		// the requestCode forwarded and a null in place of userData.
		sendGetRequest(request, new BaseHttpHandler(listener, requestCode, null));
	}

	@Override
	public void saveFragment(SaveFragmentReq request, int requestCode, IHttpRespListener listener, Object userData) {
		sendGetRequest(request, new BaseHttpHandler(listener, requestCode, null));
	}

	@Override
	public void deleteFragment(DeleteFragmentReq request, int requestCode, IHttpRespListener listener, Object userData) {
		sendGetRequest(request, new BaseHttpHandler(listener, requestCode, null));
	}

	@Override
	public void moveBeforFragment(MoveBeforFragmentReq request, int requestCode, IHttpRespListener listener, Object userData) {
		// Moving before and moving after are separate calls, each with its own request type.
		sendGetRequest(request, new BaseHttpHandler(listener, requestCode, null));
	}

	@Override
	public void moveAfterFragment(MoveAfterFragmentReq request, int requestCode, IHttpRespListener listener, Object userData) {
		sendGetRequest(request, new BaseHttpHandler(listener, requestCode, null));
	}

	@Override
	public void setFragmentStatus(SetFragmentStatusReq request, int requestCode, IHttpRespListener listener, Object userData) {
		sendGetRequest(request, new BaseHttpHandler(listener, requestCode, null));
	}

	@Override
	public void saveProductFragment(ProductFragmentSaveReq request, int requestCode, IHttpRespListener listener, Object userData) {
		sendGetRequest(request, new BaseHttpHandler(listener, requestCode, null));
	}

	@Override
	public void getBankList(GetBankListReq request, int requestCode, IHttpRespListener listener, Object userData) {
		sendGetRequest(request, new BaseHttpHandler(listener, requestCode, null));
	}

	@Override
	public void searchProduct(SearchProductReq request, int requestCode, IHttpRespListener listener, Object userData) {
		// Search uses the same GET path as the listing calls: requestCode is forwarded and
		// userData is dropped.
		sendGetRequest(request, new BaseHttpHandler(listener, requestCode, null));
	}
	
}
