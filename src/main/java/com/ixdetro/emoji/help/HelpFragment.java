/*
 * Fragment whose only customization is returning R.layout.help_fragment from the getResLayoutId
 * hook; newInstance constructs it without arguments.
 */
package com.ixdetro.emoji.help;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.view.BaseFragment;

public class HelpFragment extends BaseFragment {

    public static HelpFragment newInstance(){
        return new HelpFragment();
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.help_fragment;
    }


}
