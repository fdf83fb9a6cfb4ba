/*
 * Decides whether a link opens in the app or in the browser, using rules the page registers
 * through this bridge. exceptWhen and or each start a new group, and "and" chains a rule onto the
 * last one added; the registry links the two both ways, so a chain forms one AND group.
 * matchesRules checks the groups in insertion order, using resolvePart to get the URL text each
 * rule compares. The first group whose rules all hold reverses the default, and otherwise the
 * default stands.
 */
package app.bridge.rules;

import android.app.Activity;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import app.bridge.WebBridge;
import app.services.Globals;

import java.util.ArrayList;
import java.util.List;

/**
 * Decides whether a link is opened in the app or in the browser.
 * Compiles a list of rules ala "if A contains B AND C contains D", ... and so on. Fully deterministic, no RegEx.
 *
 */
public class UrlRuleBridge extends WebBridge
{

    /**
     * Both sides are upper-cased before comparing, so matching ignores case, and each NOT mode is
     * the exact negation of its partner.
     */
    public enum MatchMode
    {
        CONTAINS,
        NOTCONTAINS,
        EQUALS,
        NOTEQUALS
    }


    public enum UrlPart
    {
        SOURCEURL,
        SOURCEHOST,
        TARGETURL,
        TARGETHOST
    }

    public enum OpenBehavior
    {
        APP,
        BROWSER
    }

    /**
     * When true, a link that matches no group goes to the browser, and a link that matches a group
     * gets the opposite.
     */
    public boolean defaultBrowser = false;
    public UrlRuleRegistry registry = new UrlRuleRegistry();


    @JavascriptInterface
    public void exceptWhen(String target, String mode, String value)
    {
        registry.addRule(mode, target, value);
    }

    /**
     * Removes all rules, so that only the default behavior applies.
     */
    @SuppressWarnings("unused") @JavascriptInterface
    public void clearConstraints()
    {
        registry.rules.clear();
    }

    @JavascriptInterface
    public void and(String target, String mode, String value)
    {
        // Links the new rule to the most recently added one, so a call sequence of exceptWhen,
        // and, and builds a chain A-B-C that must match as a whole.
        UrlRule src = registry.rules.get(registry.rules.size() -1 );
        UrlRule tgt = registry.addRule(mode, target, value);
        registry.link(src, tgt);
    }

    @JavascriptInterface
    public void or(String target, String mode, String value)
    {
        // Has the same effect as exceptWhen, because an unlinked rule starts its own group and any
        // one group matching is enough.
        exceptWhen(target, mode, value);
    }

    @SuppressWarnings("unused") @JavascriptInterface
    public void setDefaultBehavior(String behavior)
    {
        String safeName = behavior.toUpperCase();
        OpenBehavior open = null;
        // An unknown name makes valueOf throw, and the swallowed exception leaves the previous
        // default in place; "browser" sets defaultBrowser to true.
        try { open = OpenBehavior.valueOf(safeName); } catch (Exception e) {}

        if (open != null)
        {
            defaultBrowser = (open == OpenBehavior.BROWSER);
        }
    }

    public boolean matchesRules(Uri source, Uri target)
    {
        // Works on a copy, so removing groups below leaves the registry unchanged.
        List<UrlRule> rules = registry.getRules();
        if (rules.size() == 0) { return defaultBrowser; }

        while(rules.size() > 0)
        {
            ArrayList<UrlRule> group = new ArrayList<>();
            group.add(rules.get(0));
            // For chain A-B-C, A yields B, and B then yields its children minus A, which is C, so
            // the group is A, B, C.
            group.addAll(rules.get(0).listDescendants(null, true));

            Boolean match = true;
            for (UrlRule rule : group)
            {
                String raw = resolvePart(rule.target, source, target, null);
                // A part that resolves to null, such as the host of a URI that has none, skips the
                // rule, so a group whose rules are all skipped counts as a match.
                if (raw == null) { continue; }
                String test = rule.value;

                if (test.startsWith("$"))
                {
                    // Every $ is removed; if the lookup yields null, resolvePart returns the key,
                    // so the text after $ is compared literally.
                    String key = test.replace("$", "");
                    UrlPart part = (UrlPart) Globals.findConstant(UrlPart.class, key);

                    test = resolvePart(part, source, target, key);
                    if (test == null) { continue; }
                }

                raw = raw.toUpperCase();
                test = test.toUpperCase();

                // A rule whose mode failed to parse has a null mode, meets none of the clauses and
                // fails its group; CONTAINS with raw "A.B" and value "b" matches.
                match = ((rule.mode == MatchMode.CONTAINS) && raw.contains(test))
                        || ((rule.mode == MatchMode.NOTCONTAINS) && !raw.contains(test))
                        || ((rule.mode == MatchMode.EQUALS) && raw.equals(test))
                        || ((rule.mode == MatchMode.NOTEQUALS) && !raw.equals(test));

                if (!match)
                {
                    break;
                }
            }

            if (match)
            {
                // True stands for the browser outcome: a match returns true when defaultBrowser is
                // false and false when it is true.
                return !defaultBrowser;
            }

            // The group always holds the first rule, so every pass shrinks the list.
            rules.removeAll(group);
        }

        return defaultBrowser;
    }

    /**
     * Retrieves the target value matching the url part.
     *
     * @param part part to resolve
     * @param fallback if no match is found
     * @return value of the part for the given references, or passed fallback
     */
    public String resolvePart(UrlPart part, Uri source, Uri target, String fallback)
    {
        if (part == null) { return fallback; }

        switch (part)
        {
            case SOURCEHOST:
            {
                return source.getHost();
            }

            case SOURCEURL:
            {
                return source.toString();
            }

            case TARGETHOST:
            {
                return target.getHost();
            }

            case TARGETURL:
            {
                return  target.toString();
            }

            default:
            {
                return fallback;
            }
        }
    }

    /**
     * Class constructor.
     * @param activity to operate in
     */
    public UrlRuleBridge(Activity activity) {
        super(activity);
    }
}
