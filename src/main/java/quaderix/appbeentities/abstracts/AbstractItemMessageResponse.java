/*
 * Base response adding two message fields: a key for a localized text and a literal text, each
 * stored as given.
 */
package quaderix.appbeentities.abstracts;

public abstract class AbstractItemMessageResponse extends AbstractItemResponse
{
    private String mexKey;

    private String mex;

    public String getMexKey()
    {
        return mexKey;
    }

    public void setMexKey(String mexKey)
    {
        this.mexKey = mexKey;
    }

    public String getMex()
    {
        return mex;
    }

    public void setMex(String mex)
    {
        this.mex = mex;
    }
}
