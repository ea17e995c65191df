/*
 * Registers /im/send, which stores a message under a new id, and /im/recv, which returns every
 * message whose id is above since.
 */
package com.torbeno.android.hotshop.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.torbeno.android.hotshop.stubserver.Api.fail;
import static com.torbeno.android.hotshop.stubserver.Api.str;

/**
 * The chat (TT) messages the stand-in server carries, kept per session (the buyer's id): either side
 * sends with /im/send, the seller's IM client fetches what is new with /im/recv?since=<last id>.
 */
class Im {

	static void define(final Api a) {
		a.rest("/im/send", false, r -> {
			if (r.get("session_id", "").isEmpty() || r.get("content", "").isEmpty()) {
				throw fail("会话或内容为空");
			}
			JsonObject o = a.add("im_messages", null, new JsonObject());
			o.addProperty("id", a.s.newId());
			Api.copy(r, o, "session_id", "sessionId", "from_id", "fromId", "content", "content", "msg_type", "msgType");
			o.addProperty("created", r.num("created", (int) (System.currentTimeMillis() / 1000)));
			return o;
		});
		a.rest("/im/recv", false, r -> {
			long since = Long.parseLong(r.get("since", "0"));
			JsonArray l = new JsonArray();
			for (JsonElement e : a.coll("im_messages")) {
				if (Long.parseLong(str(e.getAsJsonObject(), "id")) > since) {
					l.add(e);
				}
			}
			return l;
		});
	}
}
