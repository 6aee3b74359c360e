/*
 * Gathers named string values from a bound extension service into a map and broadcasts them on a
 * shared plugin intent. collectValues picks parsers and statistics by id and reason. It then asks
 * the service for each group, variable and row value and each statistic, and stores each one
 * through addVariable under a name from App.getInstance().getVariableName. Finally it hands the
 * map to broadcastVariables. Because addVariable keeps the first value for a key, the order
 * groups, variables, rows, then statistics decides which value wins when two ids resolve to the
 * same name. The map operations expect data to hold the map set up by the no-argument constructor.
 */
package app.variables

import android.content.Context
import android.os.Bundle
import com.google.android.material.behavior.SwipeDismissBehavior
import com.eldebex.smsparser.api.extension.IExtensionService
import com.eldebex.smsparser.dto.Group
import com.eldebex.smsparser.dto.Parser
import com.eldebex.smsparser.dto.Row
import com.eldebex.smsparser.dto.Statistic
import com.eldebex.smsparser.dto.Variable
import com.eldebex.smsparser.tasker.domain.App
import app.plugin.ContextHolder
import app.plugin.PluginIntentHolder
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Holds and builds a set of Tasker variables.
 *
 * Created with the default constructor (backed by a [HashMap]), it gathers key→value pairs via
 * [collectValues] and [addStatistic] and sends them with [broadcastVariables].
 * With [kind] 4, [data] holds a string that [toString] wraps in angle brackets.
 */
class VariableCollector(@JvmField val kind: Int, @JvmField var data: Any?) {
    constructor() : this(3, HashMap<String, String?>())

    // Configures the alpha range and swipe direction of a swipe-to-dismiss behaviour
    constructor(behavior: SwipeDismissBehavior<*>) : this(1, null) {
        // This constructor leaves data null with kind 1 and configures the given behaviour without
        // storing it on the instance.
        behavior.setStartAlphaSwipeDistance(0.1f)
        behavior.setEndAlphaSwipeDistance(0.6f)
        behavior.setSwipeDirection(0)
    }

    /**
     * Null or empty ids and ids already present are ignored, so the first value stored for a name
     * wins. A null value is stored as an empty string, which broadcastVariables later drops.
     */
    fun addVariable(id: String?, value: String?) {
        if (!id.isNullOrEmpty() && !(data as HashMap<String, String>).containsKey(id)) {
            (data as HashMap<String, String>).put(id, value ?: "")
        }
    }

    /**
     * Binds the service anew on each call. A failed or null bind, or a failure while reading or
     * formatting, is only logged, and no variable is added.
     */
    fun addStatistic(statisticId: String) {
        var extensionManager: IExtensionService? = null
        try {
            extensionManager = ContextHolder.context().bind()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        if (extensionManager != null) {
            try {
                val varname = App.getInstance().getVariableName(statisticId)
                val statisticValue = extensionManager.calculateStatistic(statisticId, 0)
                // Root-locale symbols with a forced '.' keep the separator independent of the
                // device locale. The pattern gives no grouping, at least one integer digit and
                // exactly two decimals, e.g. 1234.5 becomes "1234.50" and 0.126 becomes "0.13".
                val symbols = DecimalFormatSymbols(Locale.ROOT)
                symbols.decimalSeparator = '.'
                val formatter = DecimalFormat("###0.00", symbols)
                // BigDecimal.valueOf works from the double's shortest decimal text, so 2.675
                // rounds HALF_UP to 2.68 rather than rounding the binary value.
                addVariable(
                    varname,
                    formatter.format(
                        BigDecimal.valueOf(statisticValue).setScale(2, RoundingMode.HALF_UP).toDouble()
                    )
                )
            } catch (e2: java.lang.Exception) {
                e2.printStackTrace()
            }
        }
    }

    /**
     * Returns without broadcasting when the service can't be bound.
     */
    fun collectValues(id: String?, reason: Int) {
        var extensionManager: IExtensionService? = null
        try {
            extensionManager = ContextHolder.context().bind()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        if (extensionManager == null) {
            return
        }
        try {
            // Filtering works on local copies of the service's parser and statistic lists.
            val parserlist = ArrayList<Parser>()
            parserlist.addAll(extensionManager.parsers)
            val filteredParser = ArrayList<Parser>()
            val statisticlist = ArrayList<Statistic>()
            statisticlist.addAll(extensionManager.statistics)
            val filteredStatistic = ArrayList<Statistic>()
            // With a non-empty id, reason picks what to collect. 1, 3 and 8 match a parser by id.
            // 4 takes the first parser having a variable whose id equals the id. 9
            // matches a statistic by id. Any other reason collects nothing, though the broadcast
            // still goes out.
            if (!id.isNullOrEmpty()) {
                if (reason == 1 || reason == 3 || reason == 8) {
                    for (parser in parserlist) {
                        if (parser.id == id) {
                            filteredParser.add(parser)
                            break
                        }
                    }
                } else if (reason == 4) {
                    for (parser in parserlist) {
                        if (parser.variables != null &&
                            parser.variables!!.any { v -> v.id == id }
                        ) {
                            filteredParser.add(parser)
                            break
                        }
                    }
                } else if (reason == 9) {
                    for (s in statisticlist) {
                        if (s.id == id) {
                            filteredStatistic.add(s)
                            break
                        }
                    }
                }
                // Reasons 3 and 4 also collect every statistic. For example, reason 3 with id "p1"
                // yields parser p1 plus all statistics, while reason 9 yields only the matching
                // statistic.
                if (reason == 3 || reason == 4) {
                    filteredStatistic.addAll(statisticlist)
                }
            } else {
                // A null or empty id collects every parser and every statistic, whatever the
                // reason.
                filteredParser.addAll(parserlist)
                filteredStatistic.addAll(statisticlist)
            }

            filteredParser.forEach { parser: Parser ->
                if (parser.groups != null) {
                    parser.groups?.forEach { g: Group ->
                        val groupId = g.id
                        var service: IExtensionService? = null
                        try {
                            service = ContextHolder.context().bind()
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                        if (service == null) {
                            // This return leaves only the current lambda call, so a failed bind
                            // skips just this group and the loop goes on with the next. The
                            // variable and row loops below behave the same way.
                            return@forEach
                        }
                        try {
                            val realName = App.getInstance().getVariableName(groupId)
                            // A failure resolving the name or parsing the value is logged and
                            // skips only this group.
                            val value = service.parseGroup(groupId)
                            addVariable(realName, value)
                        } catch (e2: java.lang.Exception) {
                            e2.printStackTrace()
                        }
                    }
                }
                if (parser.variables != null) {
                    parser.variables?.forEach { v: Variable ->
                        val variableId = v.id
                        var service: IExtensionService? = null
                        try {
                            service = ContextHolder.context().bind()
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                        if (service == null) {
                            return@forEach
                        }
                        try {
                            val realName = App.getInstance().getVariableName(variableId)
                            val value = service.parseVariable(variableId)
                            addVariable(realName, value)
                        } catch (e2: java.lang.Exception) {
                            e2.printStackTrace()
                        }
                    }
                }
                if (parser.rows != null) {
                    parser.rows?.forEach { row: Row ->
                        val rowId = row.id
                        var service: IExtensionService? = null
                        try {
                            service = ContextHolder.context().bind()
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                        if (service == null) {
                            return@forEach
                        }
                        try {
                            val realName = App.getInstance().getVariableName(rowId)
                            val value = service.parseRow(rowId)
                            addVariable(realName, value)
                        } catch (e2: java.lang.Exception) {
                            e2.printStackTrace()
                        }
                    }
                }
            }
            // Statistics are added last, so they never replace a parser value stored under the
            // same name.
            filteredStatistic.forEach { s: Statistic -> addStatistic(s.id) }

            // Broadcast the collected variables via the pass-through intent data
            broadcastVariables(data as HashMap<String, String?>, reason)
        } catch (e: Exception) {
            // Any exception escaping the per-item handlers, such as one from reading the parser
            // lists, is logged and suppresses the broadcast.
            e.printStackTrace()
        }
    }

    override fun toString(): String {
        if (kind == 4) {
            return "<" + (data as String?) + ">"
        }
        return super.toString()
    }

    companion object {
        /**
         * Attaches the non-empty variables to the pass-through intent data and sends a broadcast.
         */
        @JvmStatic
        fun broadcastVariables(vars: HashMap<String, String?>, reason: Int) {
            try {
                val bundle = Bundle()
                val data = HashMap<String, String>()
                // Null or empty values are dropped, so ids added with a null value never reach the
                // receiver.
                for (k in vars.keys) {
                    val value = vars[k]
                    if (value != null && value.isNotEmpty()) {
                        data[k] = value
                    }
                }
                // The values go in as a serializable HashMap and the reason as a boxed Int.
                bundle.putSerializable("com.eldebex.smsparser.plugin.extra.VARIABLES", data)
                bundle.putSerializable("com.eldebex.smsparser.plugin.extra.REASON_TYPE", reason)
                val i = PluginIntentHolder.intent
                val ex: Bundle
                // The pass-through bundle is reused when present and attached when absent. Because
                // the intent comes from a shared holder, extras from earlier calls stay, and
                // putAll overwrites only keys with the same name.
                if (i.hasExtra("net.dinglisch.android.tasker.extras.PASS_THROUGH_DATA")) {
                    ex = i.getBundleExtra("net.dinglisch.android.tasker.extras.PASS_THROUGH_DATA")!!
                } else {
                    ex = Bundle()
                    i.putExtra("net.dinglisch.android.tasker.extras.PASS_THROUGH_DATA", ex)
                }
                ex.putAll(bundle)
                (App.contextRef.get() as Context).sendBroadcast(i)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
