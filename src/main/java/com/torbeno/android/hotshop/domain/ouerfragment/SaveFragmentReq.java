/*
 * Request to the FRAGMENT_API SAVE endpoint. Its setters add an id, name, description and
 * showModel flag, and prepare flattens an image list into indexed parameters.
 */
package com.torbeno.android.hotshop.domain.ouerfragment;

import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClazz;

import java.util.List;

@ResponseClazz (clazz = "SaveFragmentResp")
public class SaveFragmentReq extends BaseHttpRequest {

	private static long		serialVersionUID	= 1L;

	private String			id;

	private String			name;

	private List<String>	imgs;

	private String			description;

	private boolean			showModel;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		// Unlike the activity requests, the id is added with no blank check.
		this.id = id;
		add("id", id);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		add("name", name);
	}

	public List<String> getImgs() {
		return imgs;
	}

	public void setImgs(List<String> imgs) {
		// Only stored here; the images reach the parameters when prepare runs.
		this.imgs = imgs;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
		add("description", description);
	}

	public boolean isShowModel() {
		return showModel;
	}

	public void setShowModel(boolean showModel) {
		this.showModel = showModel;
		add("showModel", String.valueOf(showModel));
	}

	// Carries no @Override but matches the prepare that the other requests override; two images x
	// and y become imgs[0]=x and imgs[1]=y.
	public void prepare() {
		if (imgs != null && imgs.size() != 0) {
			for (int i = 0; i < imgs.size(); i++)
				add("imgs[" + i + "]", imgs.get(i));
		}
	}

	@Override
	public String getUrl() {
		return AConstants.REQUEST_API.FRAGMENT_API.SAVE;
	}
}
