/*
 * A configuration screen for a plugin event that records which reason codes the user ticks. Each
 * CheckBox carries its reason as an integer tag, and collectCheckBoxes walks the content view
 * recursively to find them all. On creation, the comma-separated reason list from the host's
 * bundle is parsed and the matching boxes are checked. On finish, unless cancelled, the ticked
 * tags are joined back into that comma-separated string and returned with a blurb chosen by
 * whether any reason was selected.
 */
package com.eldebex.smsparser.tasker.ui;

import common.PluginUtils;

import plugin.BasePluginActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EventActivity extends BasePluginActivity {
    /**
     * Holds reason codes as Integer values: filled from the saved bundle on create and rebuilt
     * from the ticked boxes on finish.
     */
    public ArrayList selectedReasons;

    public EventActivity() {
    }

    /**
     * The search is depth-first, so nested groups are searched before later siblings and boxes
     * come back in layout order. A ViewGroup is descended into but never added itself.
     */
    public static ArrayList collectCheckBoxes(ViewGroup group) {
        ArrayList<CheckBox> checkBoxes = new ArrayList<CheckBox>();

        for(int i = 0; i < group.getChildCount(); ++i) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                checkBoxes.addAll(collectCheckBoxes((ViewGroup)child));
            } else if (child instanceof CheckBox) {
                checkBoxes.add((CheckBox)child);
            }
        }

        return checkBoxes;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        if (null != intent) {
            PluginUtils.scrubBundle(intent.getExtras());
        }

        Bundle bundle = this.getIntent().getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
        PluginUtils.scrubBundle(bundle);
        this.setContentView(2131492893);
        // The list is restored only on a fresh start and only from a bundle that passes
        // validation. Otherwise selectedReasons stays null and no box is pre-checked.
        if (null == savedInstanceState && PluginUtils.isBundleValid(bundle)) {
            this.selectedReasons = PluginUtils.parseIntList(bundle.getString("com.eldebex.smsparser.tasker.extra.INT_ARRAY_REASONS"));
        }

        if (null != this.selectedReasons && this.selectedReasons.size() > 0) {
            Iterator boxIterator = collectCheckBoxes(this.findViewById(android.R.id.content)).iterator();

            while(boxIterator.hasNext()) {
                CheckBox box = (CheckBox)boxIterator.next();
                // Each tag must hold a decimal integer. A box is checked if its tag equals any
                // saved reason, so duplicates in the saved list have no extra effect.
                int boxReason = Integer.parseInt(box.getTag().toString());
                Iterator reasonIterator = this.selectedReasons.iterator();

                while(reasonIterator.hasNext()) {
                    int reason = (Integer)reasonIterator.next();
                    if (reason == boxReason) {
                        box.setChecked(true);
                    }
                }
            }
        }

    }

    @Override
    public final void finish() {
        if (!this.isCancelled) {
            ArrayList checkBoxes = collectCheckBoxes(this.findViewById(android.R.id.content));
            ArrayList<Integer> reasonsAll = new ArrayList<Integer>();
            Iterator boxIterator = checkBoxes.iterator();

            while(boxIterator.hasNext()) {
                CheckBox box = (CheckBox)boxIterator.next();
                if (box.isChecked()) {
                    reasonsAll.add(Integer.parseInt(box.getTag().toString()));
                }
            }
            // Ticked reasons keep layout order, so the stored list follows box order rather than
            // the order of the previously saved list.
            this.selectedReasons = new ArrayList();
            for(int i = 0; i<reasonsAll.size();i++){
                selectedReasons.add(reasonsAll.get(i));
            }

            Intent resultIntent = new Intent();
            Context context = this.getApplicationContext();

            Bundle resultBundle = new Bundle();
            resultBundle.putInt("com.eldebex.smsparser.tasker.extra.INT_VERSION_CODE", 1);
            List<String> list = new ArrayList<String>();
            for(int i = 0; i < selectedReasons.size(); ++i) {
                list.add(String.valueOf(((int)selectedReasons.get(i))));
            }

            // Joins with commas and no trailing separator: ticked tags 2 and 5 give "2,5", and no
            // ticked boxes give an empty string.
            StringBuilder stringBuilder = new StringBuilder();
            for(int i = 0; i < list.size(); ++i) {
                String reasonText = list.get(i);
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(reasonText);
            }
            resultBundle.putString("com.eldebex.smsparser.tasker.extra.INT_ARRAY_REASONS", stringBuilder.toString());
            resultIntent.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", resultBundle);
            // One blurb string is used when at least one reason is selected and another when none
            // is.
            resultIntent.putExtra("com.twofortyfouram.locale.intent.extra.BLURB", context.getString(this.selectedReasons.size() > 0 ? 2131820607 : 2131820603));
            this.setResult(RESULT_OK, resultIntent);
        }

        super.finish();
    }
}
