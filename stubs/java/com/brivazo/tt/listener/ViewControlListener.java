// Stand-in for the TT IM library's ViewControlListener: what the chat tools may ask of the chat screen's list.
package com.brivazo.tt.listener;

public interface ViewControlListener {

	void scrollToBottomListItem();

	boolean isAudioPlaying();
}
