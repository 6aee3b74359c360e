/*
 * Edit callback for the item lists of ParserPagerFragment. Whatever its kind, every edit first
 * checks the captured fragment and parser id. It then queues a PluginService request with code 8
 * for that parser and stores the new value under the item id in the App store. Last, it rebuilds
 * one list: groups for kind 0, variables for kind 1, rows for any other kind.
 */
package app.ui.fragments;

import com.eldebex.smsparser.tasker.domain.App;
import com.eldebex.smsparser.tasker.services.PluginService;

import app.tasks.ui.ItemEditListener;
import common.PluginUtils;

public final class ParserItemCallback implements ItemEditListener {

    public final int kind;
    public final ParserPagerFragment fragment;
    public final String parserId;

    public ParserItemCallback(ParserPagerFragment fragment, String parserId, int kind) {
        super();
        this.kind = kind;
        this.fragment = fragment;
        this.parserId = parserId;
    }

    @Override
    public final void onEdited(String itemId, String value) {

        // ParserPagerFragment passes 0, 1 and 2; kind 2 and any unexpected value reach the default
        // branch.
        switch (kind) {

            case 0:

                PluginUtils.checkParam(fragment, "this$0");
                PluginUtils.checkParam(parserId, "$id1");

                PluginService.enqueueReason(fragment.getActivity(), 8, parserId);

                App.getInstance().writeValue(itemId, value);

                // showGroups rereads the stored values, so the list shows the value just written.
                fragment.showGroups();
                break;

            case 1:

                PluginUtils.checkParam(fragment, "this$0");
                PluginUtils.checkParam(parserId, "$id1");

                PluginService.enqueueReason(fragment.getActivity(), 8, parserId);

                App.getInstance().writeValue(itemId, value);

                fragment.showVariables();
                break;

            default:

                PluginUtils.checkParam(fragment, "this$0");
                PluginUtils.checkParam(parserId, "$id1");

                PluginService.enqueueReason(fragment.getActivity(), 8, parserId);

                App.getInstance().writeValue(itemId, value);

                fragment.showRows();
                break;
        }
    }
}
