package app.bridge.rules;

import java.util.ArrayList;
import java.util.List;

/**
 * Expresses the uri matching rules.
 *
 *
 */
public class UrlRule
{
    public UrlRuleBridge.MatchMode mode;
    public UrlRuleBridge.UrlPart target;
    public String value;
    public List<UrlRule> children = new ArrayList<>();

    /**
     * Determines all directly linked rules and recursively all linked rules.
     * @param calling to exclude
     * @param recursive runs through all children's children, too
     * @return List of all rules extending from this or passed reference rule
     */
    public List<UrlRule> listDescendants(UrlRule calling, boolean recursive)
    {
        List<UrlRule> descendants = new ArrayList<UrlRule>() {{ addAll(children); }};
        if (calling != null) { descendants.remove(calling); }

        if (recursive)
        {
            List<UrlRule> group = new ArrayList<UrlRule>() {{ addAll(descendants); }};
            for (UrlRule child : group)
            {
                descendants.addAll(child.listDescendants(this, true));
            }
        }

        return descendants;
    }

    /**
     * Class constructor.
     */
    public UrlRule(UrlRuleBridge.MatchMode mode, UrlRuleBridge.UrlPart target, String value)
    {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

}
