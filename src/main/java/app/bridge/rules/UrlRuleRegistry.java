/*
 * Keeps the rules in insertion order, parses their textual mode and target into enum values, and
 * links two rules both ways so either can reach the other.
 */
package app.bridge.rules;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of Url rules.
 *
 */
public class UrlRuleRegistry
{
    public List<UrlRule> rules = new ArrayList<>();

    /**
     * Returns copy of rules.
     */
    public List<UrlRule> getRules()
    {
        // Callers may remove items from the returned list without touching rules.
        return new ArrayList<UrlRule>() {{ addAll(rules); }};
    }

    /**
     * Adds a constraint.
     */
    public UrlRule addRule(String rawMode, String rawTarget, String value)
    {
        UrlRuleBridge.MatchMode mode = null;
        String safeMode = rawMode.toUpperCase();
        // Parsing ignores case, and an unknown name leaves the field null instead of failing.
        try { mode = UrlRuleBridge.MatchMode.valueOf(safeMode); } catch (Exception e) {}

        UrlRuleBridge.UrlPart target = null;
        String safeTarget = rawTarget.toUpperCase();
        try { target = UrlRuleBridge.UrlPart.valueOf(safeTarget); } catch (Exception e) {}


        UrlRule rule = new UrlRule(mode, target, value);
        rules.add(rule);
        return rule;
    }

    /**
     * Creates reciprocal links between the two given rules.
     */
    public void link(UrlRule a, UrlRule b)
    {
        a.children.add(b);
        b.children.add(a);
    }
}
