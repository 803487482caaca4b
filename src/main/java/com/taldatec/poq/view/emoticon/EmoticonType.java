/*
 * Item-type codes passed to the emoticon click listener; createItemClickListener inserts text only
 * for ITEM_TYPE_EMOTICON.
 */
package com.taldatec.poq.view.emoticon;

public class EmoticonType {
    public static int ITEM_TYPE_EMOTICON = 1;
    public static int ITEM_TYPE_DELETE = 2;
}
