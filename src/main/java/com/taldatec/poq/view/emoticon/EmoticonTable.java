/*
 * Holds the emoticon catalogue in two forms, both filled once when the class loads. EMOTICON_DATA
 * lists 40 entries of the form file,tag, which EmoticonHelper.setupKeyboard parses through
 * EmoticonParser to fill the keyboard. TAG_TO_IMAGE maps the same 40 tags back to their files, so
 * EmoticonWatcher can swap tags found in text for images.
 */
package com.taldatec.poq.view.emoticon;

import java.util.HashMap;

class EmoticonTable {
	
	// AA:表情的图片文件名， BB:表情的文字描述
	// "AA.png,BB"
    static String[] EMOTICON_DATA = new String[] { 
    	"001.png,[/001]", 
    	"002.png,[/002]", 
    	"003.png,[/003]", 
    	"004.png,[/004]", 
    	"005.png,[/005]", 
    	"006.png,[/006]", 
    	"007.png,[/007]", 
    	"008.png,[/008]", 
    	"009.png,[/009]",
    	"010.png,[/010]", 
    	"011.png,[/011]", 
    	"012.png,[/012]", 
    	"013.png,[/013]", 
    	"014.png,[/014]", 
    	"015.png,[/015]", 
    	"016.png,[/016]", 
    	"017.png,[/017]", 
    	"018.png,[/018]",
    	"019.png,[/019]", 
    	"020.png,[/020]", 
    	"021.png,[/021]", 
    	"022.png,[/022]", 
    	"023.png,[/023]", 
    	"024.png,[/024]", 
    	"025.png,[/025]", 
    	"026.png,[/026]", 
    	"027.png,[/027]",
    	"028.png,[/028]", 
    	"029.png,[/029]", 
    	"030.png,[/030]", 
    	"031.png,[/031]", 
    	"032.png,[/032]", 
    	"033.png,[/033]", 
    	"034.png,[/034]", 
    	"035.png,[/035]", 
    	"036.png,[/036]",
    	"037.png,[/037]", 
    	"038.png,[/038]", 
    	"039.png,[/039]", 
    	"040.png,[/040]", 
	};
    
    /**
     * Must stay in step with EMOTICON_DATA: a keyboard entry whose tag is missing here never
     * becomes an image in text. A new tag must also fit EmoticonWatcher.EMOTICON_PATTERN, meaning
     * [/ followed by letters, digits or CJK characters and then ], or it is never looked up.
     */
    static final HashMap<String, String> TAG_TO_IMAGE = new HashMap<String, String>();
    static {
    	// 文字描述 : 图片名称
    	TAG_TO_IMAGE.put("[/001]", "001.png");
        TAG_TO_IMAGE.put("[/002]", "002.png");
        TAG_TO_IMAGE.put("[/003]", "003.png");
        TAG_TO_IMAGE.put("[/004]", "004.png");
        TAG_TO_IMAGE.put("[/005]", "005.png");
        TAG_TO_IMAGE.put("[/006]", "006.png");
        TAG_TO_IMAGE.put("[/007]", "007.png");
        TAG_TO_IMAGE.put("[/008]", "008.png");
        TAG_TO_IMAGE.put("[/009]", "009.png");
        TAG_TO_IMAGE.put("[/010]", "010.png");
        TAG_TO_IMAGE.put("[/011]", "011.png");
        TAG_TO_IMAGE.put("[/012]", "012.png");
        TAG_TO_IMAGE.put("[/013]", "013.png");
        TAG_TO_IMAGE.put("[/014]", "014.png");
        TAG_TO_IMAGE.put("[/015]", "015.png");
        TAG_TO_IMAGE.put("[/016]", "016.png");
        TAG_TO_IMAGE.put("[/017]", "017.png");
        TAG_TO_IMAGE.put("[/018]", "018.png");
        TAG_TO_IMAGE.put("[/019]", "019.png");
        TAG_TO_IMAGE.put("[/020]", "020.png");
        TAG_TO_IMAGE.put("[/021]", "021.png");
        TAG_TO_IMAGE.put("[/022]", "022.png");
        TAG_TO_IMAGE.put("[/023]", "023.png");
        TAG_TO_IMAGE.put("[/024]", "024.png");
        TAG_TO_IMAGE.put("[/025]", "025.png");
        TAG_TO_IMAGE.put("[/026]", "026.png");
        TAG_TO_IMAGE.put("[/027]", "027.png");
        TAG_TO_IMAGE.put("[/028]", "028.png");
        TAG_TO_IMAGE.put("[/029]", "029.png");
        TAG_TO_IMAGE.put("[/030]", "030.png");
        TAG_TO_IMAGE.put("[/031]", "031.png");
        TAG_TO_IMAGE.put("[/032]", "032.png");
        TAG_TO_IMAGE.put("[/033]", "033.png");
        TAG_TO_IMAGE.put("[/034]", "034.png");
        TAG_TO_IMAGE.put("[/035]", "035.png");
        TAG_TO_IMAGE.put("[/036]", "036.png");
        TAG_TO_IMAGE.put("[/037]", "037.png");
        TAG_TO_IMAGE.put("[/038]", "038.png");
        TAG_TO_IMAGE.put("[/039]", "039.png");
        TAG_TO_IMAGE.put("[/040]", "040.png");
    }
}
