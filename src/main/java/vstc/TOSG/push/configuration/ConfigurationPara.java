/*
 * Mutable holder of push settings: a push type, a start and end hour/minute window, an alias, a
 * token, an account, a topic and an int array, each filled by its own setter without validation.
 */
package vstc.TOSG.push.configuration;

public class ConfigurationPara
{
    /**
     * Used when the no-argument constructor runs; the int constructor replaces it.
     */
    public int pushType = 5;
    public int startHour;
    public int startMin;
    public int endHour;
    public int endMin;
    public String alias;
    public String token;
    public String account;
    public String topic;
    public int[] mixPara;

    public ConfigurationPara()
    {

    }

    public ConfigurationPara(int pushType)
    {
        this.pushType = pushType;
    }

    public void setSaveToken(String token)
    {
        this.token = token;
    }

    /**
     * Sets all four window fields together, stored exactly as passed with no hour or minute range
     * check.
     */
    public void miParaSet(int startHour, int startMin, int endHour, int endMin)
    {
        this.startHour = startHour;
        this.startMin = startMin;
        this.endHour = endHour;
        this.endMin = endMin;
    }

    public void miAliasSet(String alias)
    {
        this.alias = alias;
    }

    public void miAccountSet(String account)
    {
        this.account = account;
    }

    public void miTopicSet(String topic)
    {
        this.topic = topic;
    }

    /**
     * Keeps the caller's array reference, so later edits to that array show here.
     */
    public void mixSetPara(int[] para)
    {
        mixPara = para;
    }

}
