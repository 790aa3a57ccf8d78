/*
 * Per-ad record that AdManager persists, keyed by adId. It holds a clicked flag, the banner
 * showing count and the interstitial showing count, converted to and from a four-field comma
 * string.
 */
package ads;

public class AdState {

    public String adId;
    public boolean clicked=false;

    public int viewCount=0;
    public int clickCount=0;




    // Reads the comma-separated form written by toString().
    public void parse(String state) {
        // Fewer than four fields throws ArrayIndexOutOfBoundsException, and a non-numeric count
        // throws NumberFormatException.
        String[] parts = state.split(",");
        int index=0;
        adId = parts[index++];
        clicked = Boolean.valueOf( parts[index++]);
        viewCount = Integer.valueOf( parts[index++]);
        clickCount = Integer.valueOf( parts[index++]);
    }

    @Override
    public String toString() {
        return new StringBuffer()
                .append(adId).append(",")
                .append(clicked).append(",")
                .append(viewCount).append(",")
                .append(clickCount)

                .toString();
    }



}
