/*
 * Reuses ConversationListFragment's conversation list unchanged, adding no members.
 */
package com.jaltavan.fcp.fragment;

import com.hyphenate.chatuidemo.ui.ConversationListFragment;

public class MainFragment3 extends ConversationListFragment {

}
