package com.tools.base.global;

/**
 * Keys under which a tab's id, redirect URL and name are put into fragment extras.
 */
public class IIntentConsts {

    public interface FRAGMENT_EXTRA_KEY{
        String KEY_TAB_ID = "key_tab_id";

        String KEY_TAB_REDIRECTURL = "key_tab_url";

        String KEY_TAB_NAME = "key_tab_name";

    }

}
