package app.rules

import java.util.concurrent.CopyOnWriteArraySet
import app.crash.CrashGuard
import org.json.JSONException
import org.json.JSONObject

/**
 * A rule with a name, its keywords and a value, parsed from a JSON rule set.
 *
 * @class RemoteRule
 *
 */
class RemoteRule private constructor(private val name: String,
                                     private val keywords: List<String>,
                                     private val value: String) {
    companion object {

        /**
         * Copy-on-write lets readers iterate while loadRules replaces the contents. Rules use
         * identity equality, so two rules with the same content are both kept.
         */
        private val registeredRules = CopyOnWriteArraySet<RemoteRule>()

        /**
         * @return the shared set of loaded rules, or null if it can not be read
         */
        private val allRules: MutableSet<RemoteRule>?
            get() {
                if (CrashGuard.isDisabled(RemoteRule::class.java)) return null
                try {
                    return registeredRules
                } catch (th: Throwable) {
                    CrashGuard.handleThrowable(th, RemoteRule::class.java)
                    return null
                }

            }
        /**
         * parse the rules from the given JSON object
         *
         * @param jsonObject the JSON string as an object
         */
        private fun parseRule(jsonObject: JSONObject) {
            // Each top-level key is a rule name, and its value must be an object. Non-object
            // values are skipped.
            val keys = jsonObject.keys()
            while (keys.hasNext()) {
                val id = keys.next()
                val currObject = jsonObject.optJSONObject(id) ?: continue
                // optString gives "" for a missing key, so a missing "k" skips the rule while a
                // missing "v" keeps it with an empty value. For example,
                // {"r1":{"k":"a,b","v":"x"}} yields rule r1 with keywords [a, b] and value x.
                val kw = currObject.optString("k")
                val value = currObject.optString("v")
                if (kw.isEmpty()) continue
                // Keywords are not trimmed: "a, b" gives "a" and " b".
                allRules!!.add((RemoteRule(id, kw.split(","), value)))
            }
        }

        fun getRuleNames(): Set<String?> {
            val result = HashSet<String?>()
            // A rule whose getName returns null adds null to the result.
            for (remoteRule in allRules!!) {
                result.add(remoteRule.getName())
            }
            return result
        }

        val rules: Set<RemoteRule>
            get() {
                // Returns a snapshot copy, so callers can neither change the shared set nor see
                // later reloads.
                return HashSet(allRules!!)
            }

        /**
         * replace the loaded rules with the given ones. Invalid JSON is ignored silently.
         */
        fun loadRules(rulesFromServer: String) {
            try {
                // Cleared before parsing, so invalid JSON leaves no rules rather than the previous
                // ones. Readers during a reload may see a partial set.
                allRules!!.clear()
                val jsonObject = JSONObject(rulesFromServer)
                parseRule(jsonObject)
            } catch (ignored: JSONException) {
                // invalid rules are ignored
            }

        }
    }

    fun getKeywords(): MutableList<String>? {
        if (CrashGuard.isDisabled(this)) return null
        try {
            // Returns a copy, so changing the list does not change the rule.
            return ArrayList(keywords)
        } catch (th: Throwable) {
            CrashGuard.handleThrowable(th, this)
            return null
        }
    }

    fun getName(): String? {
        if (CrashGuard.isDisabled(this)) return null
        try {
            return name
        } catch (th: Throwable) {
            CrashGuard.handleThrowable(th, this)
            return null
        }

    }

    fun getValue(): String? {
        if (CrashGuard.isDisabled(this)) return null
        try {
            return value
        } catch (th: Throwable) {
            CrashGuard.handleThrowable(th, this)
            return null
        }

    }
}
