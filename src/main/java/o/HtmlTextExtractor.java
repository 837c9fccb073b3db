/*
 * Maps HTML elements that have no text of their own to the text that stands in for them.
 */
package o;

public final class HtmlTextExtractor {

    // Replacement text for tags that carry no content of their own
    public static String extractText(HtmlElement view) {
        String name = view.name();
        if ("br".equals(name)) {
            return "\n";
        }
        if ("img".equals(name)) {
            String str = (String) view.attributes().get("alt");
            // An image with no alt text, or an empty one, becomes the object-replacement character
            // U+FFFC.
            if (str == null || str.length() == 0) {
                return "\ufffc";
            }
            return str;
        } else if (!"iframe".equals(name)) {
            return null;
        } else {
            return "\u00a0";
        }
    }
}
