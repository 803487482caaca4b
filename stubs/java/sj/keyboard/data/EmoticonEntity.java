/* Stand-in for the XhsEmoticonsKeyboard library (com.github.w446108264:XhsEmoticonsKeyboard), which no registry serves. */
package sj.keyboard.data;

/** One emoticon: the address of its picture and the text it stands for. */
public class EmoticonEntity {
    private final String iconUri;
    private final String content;

    public EmoticonEntity(String iconUri, String content) {
        this.iconUri = iconUri;
        this.content = content;
    }

    public String getIconUri() {
        return iconUri;
    }

    public String getContent() {
        return content;
    }
}
