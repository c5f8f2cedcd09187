/*
 * Parses a small prefix language of parenthesised forms into a tree of SExpression nodes, then
 * evaluates that tree against one set of sensor readings and a shared key-value memory. parse
 * splits a form into its operator keyword and its space-separated arguments, and uses
 * findEndOfNext to find where each nested form ends. Each node is an anonymous subclass whose
 * evaluate walks its children. Atoms become constants: booleans, quoted strings, Doubles or bare
 * text. Evaluation reads sensors by name, reads and writes the caller's memory, and can play a
 * tone, send an SMS, show a toast or stop tracking.
 */
package com.jallatec.DataCollector.rtevents;

import android.util.Log;
import android.widget.Toast;

import com.jallatec.DataCollector.DataCollector;
import com.jallatec.DataCollector.phone.PhoneStateListener;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class SExpression {
    
    /**
     * Operators of the language; each is reached from its text keyword through the keywords map
     * filled in the static block.
     */
    private enum Function  {
        AND, OR, NOT, EQ, NE, GT, LT, GE, LE,
                       PLUS, MINUS, TIMES, IF,
                       DIV, MOD, PUT, GET, HAS, CLEAR,
                       BEGIN, SENSOR, CONCAT, BEEP, SMS,
                       TOAST, STOPTRACKING
        };

        private enum Type {BOOLEAN, INTEGER, STRING};
    
    /**
     * Maps keyword text to an operator; lookups are exact and case-sensitive, so "and" is found
     * but "AND" is not.
     */
    private static final Map<String, Function> keywords = new HashMap<String, Function>();
    /**
     * Result type per operator, read when a compound node other than if is built.
     */
    private static final Map<Function, Type> types = new EnumMap<Function, Type>(Function.class);
    private static final Map<Function, Type[]> argTypes = new EnumMap<Function, Type[]>(Function.class);
    
    private static void checkArguments(Function func, List<SExpression> args) {}

    /**
     * Prints one tab per nesting level to standard output, so level 2 prints two tabs ahead of the
     * logged text.
     */
    private static void indent(int level) {
        for (int i = 0; i < level; i++)
            System.out.print("\t");
    }
    
    /**
     * The text must not be empty and must have no surrounding spaces, because the first character
     * is read at once. Arguments must be separated by exactly one space, because a second space
     * would produce an empty argument.
     */
    public static SExpression parse(String s) {
        return parse(s, 0);
    }
    
    private static SExpression parse(String s, int level) {
        indent(level);
        Log.d("SExpression", s);
        // A leading parenthesis marks a compound form; any other text is an atom and is handled in
        // the else branch.
        if (s.charAt(0) == '(') {
            if (s.charAt(s.length()-1) != ')')
                throw new RuntimeException("missing closing parentheses");
            
            // Strips the outer parentheses, so "(+ 1 2)" becomes "+ 1 2".
            String str = s.substring(1, s.length()-1);
            Log.d("SExpression", str);

            boolean hasArgs;
            // The keyword runs up to the first space; with no space, as in "(beep)", the whole
            // inner text is the keyword and there are no arguments.
            int pos = str.indexOf(" ");
            hasArgs = (pos >= 0);
            if (pos < 0) {
                pos = str.length();
            }

            indent(level);
            Log.d("SExpression", "pos: " + pos);
            Log.d("SExpression", str.substring(0, pos));
            Function func = keywords.get(str.substring(0, pos));
            if (func == null) {
                Log.e("SExpression", "null func from: " + str.substring(0, pos));
            }
            List<SExpression> args = new LinkedList<SExpression>();
            if (hasArgs) {
                // pos sits on the space before each argument, and the pre-increment steps past it;
                // findEndOfNext then returns the index just after that argument. For "+ 1 (sensor
                // 'speed)" this yields "1" and then "(sensor 'speed)", and the loop stops once pos
                // reaches the length, 19.
                while (++pos > 0 && pos < str.length()) {
                    String next = str.substring(pos, pos = findEndOfNext(str, pos));
                    // Each argument is parsed recursively; the extra level only affects
                    // indentation.
                    args.add(parse(next, level+1));
                }
            }
            // if is handled on its own so that only the chosen branch is evaluated, and its type
            // comes from the then branch. Exactly three arguments are required, otherwise parsing
            // throws a RuntimeException.
            if (func == Function.IF) {
                if (args.size() == 3)
                    return new SExpression(s, args.get(1).type) {
                        public Object evaluate(DataCollector.SensorValues sensors, Map<String,Object> memory) {
                            // The condition must evaluate to a Boolean, or the cast throws.
                            return (Boolean) args.get(0).evaluate(sensors, memory) ?
                                    args.get(1).evaluate(sensors, memory) :
                                    args.get(2).evaluate(sensors, memory);
                        }
                    };
                else
                    throw new RuntimeException("invalid number of arguments");
            }
            else
                return new SExpression(s, types.get(func)) {
                    
                    public Object evaluate(DataCollector.SensorValues sensors, Map<String,Object> memory)
                    {
                        // command holds the full source text of this form, such as "(+ 1 2)".
                        Log.d("SExpression", command);
                        checkArguments(func, args);
                        Object ret = null;                    
                        switch (func) {
                            // && and || short-circuit, so the second argument runs only when the
                            // first does not decide the result; (and false (put 'x 1)) leaves
                            // memory unchanged.
                            case AND:
                                return ((Boolean) args.get(0).evaluate(sensors, memory) &&
                                        (Boolean) args.get(1).evaluate(sensors, memory));
                            case OR:
                                return ((Boolean) args.get(0).evaluate(sensors, memory) ||
                                                (Boolean) args.get(1).evaluate(sensors, memory));
                            case NOT:
                                return (!((Boolean) args.get(0).evaluate(sensors, memory)));
                            // Equality uses Object.equals on the evaluated values, so the types
                            // must match as well as the values: 1 parses to 1.0, and the Double
                            // 1.0 does not equal the string "1".
                            case EQ:
                                return args.get(0).evaluate(sensors, memory).
                                            equals(args.get(1).evaluate(sensors, memory));

                            case NE:
                                return (!args.get(0).evaluate(sensors, memory).
                                            equals(args.get(1).evaluate(sensors, memory)));
                            // Comparisons and arithmetic convert both sides to double, so numeric
                            // results are Doubles; (+ 1 2) returns 3.0.
                            case GT:
                                return (((Number) args.get(0).evaluate(sensors, memory)).doubleValue() >
                                        ((Number) args.get(1).evaluate(sensors, memory)).doubleValue()); 
                            case LT:
                                return (((Number) args.get(0).evaluate(sensors, memory)).doubleValue() <
                                        ((Number) args.get(1).evaluate(sensors, memory)).doubleValue());
                            case GE:
                                return (((Number) args.get(0).evaluate(sensors, memory)).doubleValue() >=
                                        ((Number) args.get(1).evaluate(sensors, memory)).doubleValue());
                            case LE:
                                return (((Number) args.get(0).evaluate(sensors, memory)).doubleValue() <=
                                        ((Number) args.get(1).evaluate(sensors, memory)).doubleValue());
                            case PLUS:
                                return (((Number) args.get(0).evaluate(sensors, memory)).doubleValue() +
                                        ((Number) args.get(1).evaluate(sensors, memory)).doubleValue());
                            case MINUS:
                                return (((Number) args.get(0).evaluate(sensors, memory)).doubleValue() -
                                        ((Number) args.get(1).evaluate(sensors, memory)).doubleValue());
                            case TIMES:
                                return (((Number) args.get(0).evaluate(sensors, memory)).doubleValue() *
                                        ((Number) args.get(1).evaluate(sensors, memory)).doubleValue());
                            // Division follows double rules, so a zero divisor gives Infinity or
                            // NaN instead of throwing.
                            case DIV:
                                return (((Number) args.get(0).evaluate(sensors, memory)).doubleValue() /
                                        ((Number) args.get(1).evaluate(sensors, memory)).doubleValue());
                            // This is the double remainder, which keeps the sign of the dividend:
                            // (% -7 3) gives -1.0.
                            case MOD:
                                return (((Number) args.get(0).evaluate(sensors, memory)).doubleValue() %
                                        ((Number) args.get(1).evaluate(sensors, memory)).doubleValue());
                            case PUT:
                                // The key must evaluate to a String. The value is both stored and
                                // returned, so put can sit inside a larger expression.
                                memory.put((String) args.get(0).evaluate(sensors, memory), ret = args.get(1).evaluate(sensors, memory));
                                return ret;
                            case GET:
                                // Yields null for a key that is not present, as Map.get does.
                                return memory.get(args.get(0).evaluate(sensors, memory));
                            case HAS:
                                return memory.containsKey(args.get(0).evaluate(sensors, memory));
                            case CLEAR:
                                memory.remove(args.get(0).evaluate(sensors, memory));
                                return null;
                            case BEGIN:
                                // Evaluates every argument in order for its effects and returns
                                // the last value; with no arguments, as in (begin), ret stays
                                // null.
                                for (SExpression exp : args) {
                                    ret = exp.evaluate(sensors, memory);
                                }
                                return ret;
                            case SENSOR:
                                // The name is itself evaluated, so (sensor 'speed) passes the
                                // string "speed".
                                return getSensorValue(sensors, (String) args.get(0).evaluate(sensors, memory));
                            case CONCAT:
                                String s = "";
                                // Joins the string forms of the values with single spaces, so
                                // (concat 'a 2) gives "a 2.0".
                                for (SExpression exp : args) {
                                    if (s.length() > 0)
                                        s += " ";
                                    s += exp.evaluate(sensors, memory).toString();
                                }
                                return s;
                            case BEEP:
                                Actions.playTone();
                                return null;
                            case SMS:
                                Actions.sendSMS((String) args.get(0).evaluate(sensors, memory),
                                                (String) args.get(1).evaluate(sensors, memory) );
                                return null;
                            case TOAST:
                                // The message must evaluate to a String; it is shown for
                                // Toast.LENGTH_LONG using the context from
                                // DataCollector.getContext().
                                Toast.makeText(DataCollector.getContext(), (String) args.get(0).evaluate(sensors, memory), Toast.LENGTH_LONG).show();
                                return null;
                            case STOPTRACKING:
                                // Delegates to the current DataCollector instance and yields null,
                                // like the other side-effect functions.
                                DataCollector.getCurrentInstance().stopTrackingAfterRecord();
                                return null;
                            default:
                                throw new RuntimeException("invalid function");
                    }
                }
            };
        }
        else {
            // true and false match in any letter case, unlike keywords.
            if (s.equalsIgnoreCase("true"))
                return new SExpression(Type.BOOLEAN) {
                    public Object evaluate(DataCollector.SensorValues sensors, Map<String,Object> memory) {
                        return true;
                    }
                };
            if (s.equalsIgnoreCase("false"))
                return new SExpression(Type.BOOLEAN) {
                    public Object evaluate(DataCollector.SensorValues sensors, Map<String,Object> memory) {
                        return false;
                    }
                };
            // A leading apostrophe marks a string, and only that mark is dropped, so "'speed"
            // yields "speed". Arguments are split at spaces, so such a string cannot contain one.
            if (s.startsWith("'"))
                return new SExpression(Type.STRING) {
                    public Object evaluate(DataCollector.SensorValues sensors, Map<String,Object> memory) {
                        return s.substring(1);
                    }
                };
            // Any text that Double.parseDouble accepts becomes a numeric constant with a null
            // type, so "3" becomes 3.0. Text it rejects falls through to the next case.
            try {
                final Double i = Double.parseDouble(s);
                if (i != null)
                    return new SExpression(null) {
                        public Object evaluate(DataCollector.SensorValues sensors, Map<String,Object> memory) {
                            return i;
                        }
                    };
            } catch (Exception e) {}
            
            // Remaining text, such as a bare word, evaluates to itself unchanged.
            return new SExpression(Type.STRING) {
                public Object evaluate(DataCollector.SensorValues sensors, Map<String,Object> memory) {
                    return s;
                }
            };
            
        }
    }
    
    /**
     * Maps a sensor name to a field of the given readings. Names are case-sensitive, and a null or
     * unknown name yields null instead of an error.
     */
    private static Object getSensorValue(DataCollector.SensorValues sensors, String name) {
        if (name == null)
            return null;
        switch(name) {
            case "lat":
                return sensors.latitude;
            case "lon":
                return sensors.longitude;
            case "alt":
                return sensors.altitude;
            case "speed":
                return sensors.speed;
            case "hdg":
                return sensors.heading;
            case "deltaHdg":
                return sensors.deltaHeading;
            case "accuracy":
                return sensors.accuracy;
            case "maxAccelMag":
                return sensors.maxAccelMagnitude;
            case "accelx":
                return sensors.accel.x;
            case "accely":
                return sensors.accel.y;
            case "accelz":
                return sensors.accel.z;
            case "gyrox":
                return sensors.gyro.x;
            case "gyroy":
                return sensors.gyro.y;
            case "gyroz":
                return sensors.gyro.z;
            case "jerkx":
                return sensors.jerk.x;
            case "jerky":
                return sensors.jerk.y;
            case "jerkz":
                return sensors.jerk.z;
            // These four names give true when the matching state is in sensors.phoneState.
            case "rcvdCall":
                return sensors.phoneState.contains(PhoneStateListener.States.PHONE_IN);
            case "madeCall":
                return sensors.phoneState.contains(PhoneStateListener.States.PHONE_OUT);
            case "rcvdText":
                return sensors.phoneState.contains(PhoneStateListener.States.SMS_IN);
            case "sentText":
                return sensors.phoneState.contains(PhoneStateListener.States.SMS_OUT);
            default:
                return null;

        }
    }
    
    /**
     * Returns the index just past the argument that begins at start. For a parenthesised argument
     * it counts nesting until the matching close, so "(a (b))" from 0 returns 7. For any other
     * argument it returns the next space or the string length.
     */
    private static int findEndOfNext(String s, int start) {
        if (s.charAt(start) == '(') {
            int level = 1;
            // The update start++ also runs after the closing parenthesis brings level to zero,
            // which is why the result lies one past it.
            for (start++; level != 0; start++)
                if (s.charAt(start) == '(')
                    level++;
                else if (s.charAt(start) == ')')
                    level--;
            return start;
        }
        else {
            int newStart = s.indexOf(' ', start);
            if (newStart != -1)
                return newStart;
            else
                return s.length();
        }            
    }
    
    /**
     * Source text of a compound form, or "undefined" for atoms.
     */
    public final String command;
    /**
     * Result type of this node; null for numeric literals.
     */
    public final Type type;


    private SExpression(String command, Type type) {
        this.command = command;
        this.type = type;
    }
    
    private SExpression(Type type) {
        this("undefined", type);
    }

    /**
     * Computes this node's value from the readings and the caller's memory, which put and clear
     * change in place.
     */
    public abstract Object evaluate(DataCollector.SensorValues sensors, Map<String,Object> memory);
    
    static {
        // Fills keywords during class initialisation, before parse can run. A new operator needs
        // an enum constant, an entry here and a case in evaluate.
        keywords.put("and",       Function.AND);
        keywords.put("or",        Function.OR);
        keywords.put("not",       Function.NOT);
        keywords.put("==",        Function.EQ);
        keywords.put("!=",        Function.NE);
        keywords.put(">",         Function.GT);
        keywords.put("<",         Function.LT);
        keywords.put(">=",        Function.GE);
        keywords.put("<=",        Function.LE);
        keywords.put("+",         Function.PLUS);
        keywords.put("-",         Function.MINUS);
        keywords.put("*",         Function.TIMES);
        keywords.put("if",        Function.IF);
        keywords.put("/",         Function.DIV);
        keywords.put("%",         Function.MOD);
        keywords.put("put",       Function.PUT);
        keywords.put("get",       Function.GET);
        keywords.put("has",       Function.HAS);
        keywords.put("clear",     Function.CLEAR);
        keywords.put("begin",     Function.BEGIN);
        keywords.put("sensor",    Function.SENSOR);
        keywords.put("concat",    Function.CONCAT);
        keywords.put("beep",      Function.BEEP);
        keywords.put("sms",       Function.SMS);
        keywords.put("toast",     Function.TOAST);
        keywords.put("stoptracking",  Function.STOPTRACKING);
        
    }
}
