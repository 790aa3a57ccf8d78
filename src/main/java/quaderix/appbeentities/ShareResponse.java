/*
 * Response entity describing a share action: its type, its presentation strategy and an image URL,
 * plus the message fields it inherits. The constants list the expected string values, but the
 * setters store any string without checking it.
 */
package quaderix.appbeentities;

import quaderix.appbeentities.abstracts.AbstractItemMessageResponse;

public class ShareResponse extends AbstractItemMessageResponse
{
    /**
     * Values intended for shareType.
     */
    public static final String ShareType_APP_INVITE = "APP_INVITE";
    public static final String ShareType_POST = "POST";

    /**
     * Values intended for shareStrategy.
     */
    public static final String ShareStrategy_MENU = "MENU";
    public static final String ShareStrategy_DIALOG = "DIALOG";

    private String shareType;

    private String shareStrategy;

    private String imageUrl;

    public String getShareType()
    {
        return shareType;
    }

    public void setShareType(String shareType)
    {
        this.shareType = shareType;
    }

    public String getShareStrategy()
    {
        return shareStrategy;
    }

    public void setShareStrategy(String shareStrategy)
    {
        this.shareStrategy = shareStrategy;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }
}
