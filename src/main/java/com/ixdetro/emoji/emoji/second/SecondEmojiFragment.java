/*
 * Empty abstract subclass of EmojiListFragment; SecondHotestEmojiFragment extends it.
 */
package com.ixdetro.emoji.emoji.second;

import com.ixdetro.emoji.emoji.EmojiListFragment;

public abstract class SecondEmojiFragment extends EmojiListFragment{

}
