/*
 * Abstract activity type for emoji list screens; it adds nothing to its parent.
 */
package com.ixdetro.emoji.emoji;

import com.ixdetro.emoji.view.TopSignleFragmentActivity;

public abstract class EmojiListActivity extends TopSignleFragmentActivity {
}
