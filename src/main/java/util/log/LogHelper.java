/*
 * A logging helper gated by the enabled flag, which starts false. logChunked builds its text with
 * formatMessage and sends it through printLog in pieces of at most 4000 characters, and printLog
 * maps a numeric priority to an Android log level. formatMessage renders each argument by its
 * type: strings, throwables with their causes, lists, maps, motion events, and anything else
 * through String.valueOf. It wraps two or more arguments in braces and pretty-prints text that
 * begins with a brace or bracket and parses as JSON. It prefixes the result with the file, line
 * and method of the caller, found by scanning the current stack trace past the frames of this
 * class.
 */
package util.log;

import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.widget.ReverbNameResolver;

public abstract class LogHelper {
   /**
    * While false, logChunked and printLog return without output; formatMessage still runs when
    * called directly.
    */
   public static final AtomicBoolean enabled = new AtomicBoolean(false);

   /**
    * Returns the frame just after the first consecutive run of frames whose class is excludeClass,
    * clamped to the last index, or -1 when no frame matches. For example, with frames [Thread,
    * LogHelper, LogHelper, Caller] the run ends at 2 and the result is 3.
    */
   public static int findCallerIndex(StackTraceElement[] stackTrace, Class excludeClass) {
      int index = -1;

      for(int i = 0; i < stackTrace.length; ++i) {
         boolean isTarget = TextUtils.equals(stackTrace[i].getClassName(), excludeClass.getName());
         if(isTarget) {
            index = i;
         } else if(index > -1) {
            break;
         }
      }

      if(index != -1) {
         // When the run reaches the last frame, the clamp returns that matched frame itself.
         ++index;
         if(index >= stackTrace.length) {
            index = stackTrace.length - 1;
         }
      }

      return index;
   }

   public static void logChunked(int priority, String tag, Object... msg) {
      if(!enabled.get()) {
         return;
      }

      try {
         String content = formatMessage(msg);
         // Text of up to 4000 characters goes out in a single call.
         if(content.length() <= 4000L) {
            printLog(priority, tag, content);
         } else {
            // Long text is split into 4000-character pieces; for example, 9500 characters log as
            // 4000, 4000 and then the final 1500.
            while(content.length() > 4000) {
               String dis = content.substring(0, 4000);
               printLog(priority, tag, dis);
               content = content.substring(4000);
            }

            printLog(priority, tag, content);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * This method checks enabled itself, so direct calls are gated as well.
    */
   public static void printLog(int priority, String tag, String msg) {
      if(!enabled.get()) {
         return;
      }

      // Priorities 1 to 5 (levels 0 to 4) map to info, debug, warn, error and verbose; any other
      // level logs at info.
      int level = priority - 1;
      if(level == 0) {
         Log.i(tag, msg);
      } else if(level == 1) {
         Log.d(tag, msg);
      } else if(level == 2) {
         Log.w(tag, msg);
      } else if(level == 3) {
         Log.e(tag, msg);
      } else if(level != 4) {
         Log.i(tag, msg);
      } else {
         Log.v(tag, msg);
      }

   }

   public static String formatMessage(Object... messages) {
      StringBuilder content = new StringBuilder();
      // A single argument is not wrapped; two or more are surrounded by " {  " and "  }".
      if(messages.length > 1) {
         content.append(" {  ");
      }

      int index = 0;

      for(Object message : messages) {
         // Each argument is labelled params with its index inside full-width brackets, for example
         // params【0】 = value.
         content.append("params\u3010");
         content.append(index);
         content.append("\u3011");
         content.append(" = ");
         String msg;
         if(message instanceof String) {
            msg = (String)message;
         } else if(message instanceof Throwable) {
            Throwable throwable = (Throwable)message;
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);

            // After the full trace, each cause is printed again in turn until getCause returns
            // null.
            for(Throwable cause = throwable.getCause(); cause != null; cause = cause.getCause()) {
               cause.printStackTrace(pw);
            }

            msg = sw.toString();
            pw.close();
         } else if(message instanceof List) {
            msg = ReverbNameResolver.listToString((List)message);
         } else if(message instanceof Map) {
            Map map = (Map)message;
            if(map == null) {
               msg = "map is null";
            } else if(map.isEmpty()) {
               msg = "map is empty";
            } else {
               // Each entry becomes a tab-indented "key : value" line; for example, the map {a=1}
               // yields "\n{\n\t\ta : 1\n}".
               StringBuilder sb = new StringBuilder("\n{\n\t");
               Set entrySet = map.entrySet();
               Iterator iterator = entrySet.iterator();

               while(iterator.hasNext()) {
                  Entry entity = (Entry)iterator.next();
                  Object key = entity.getKey();
                  Object value = entity.getValue();
                  Object[] args = new Object[2];
                  // Keys and values go through String.valueOf, so null entries print as null.
                  args[1] = String.valueOf(value);
                  args[0] = String.valueOf(key);
                  sb.append(String.format("\t%1$s : %2$s", args));
                  sb.append("\n");
               }

               msg = sb.append("}").toString();
            }
         } else if(message instanceof MotionEvent) {
            MotionEvent event = (MotionEvent)message;
            int actionCode = event.getAction();
            String actionName;
            // Codes 0 to 4 and 7 to 12 match the MotionEvent action constants named here.
            switch(actionCode) {
            case 0:
               actionName = "ACTION_DOWN";
               break;
            case 1:
               actionName = "ACTION_UP";
               break;
            case 2:
               actionName = "ACTION_MOVE";
               break;
            case 3:
               actionName = "ACTION_CANCEL";
               break;
            case 4:
               actionName = "ACTION_OUTSIDE";
               break;
            case 7:
               actionName = "ACTION_HOVER_MOVE";
               break;
            case 8:
               actionName = "ACTION_SCROLL";
               break;
            case 9:
               actionName = "ACTION_HOVER_ENTER";
               break;
            case 10:
               actionName = "ACTION_HOVER_EXIT";
               break;
            case 11:
               actionName = "ACTION_BUTTON_PRESS";
               break;
            case 12:
               actionName = "ACTION_BUTTON_RELEASE";
               break;
            default:
               // Pointer actions carry the pointer index in the second byte
               int pointerIndex = (actionCode & 0xff00) >> 8;
               // For example, 0x0105 gives ACTION_POINTER_DOWN(1); any other unlisted code is
               // printed as its plain number.
               int maskedAction = actionCode & 0xff;
               if(maskedAction == 5) {
                  actionName = "ACTION_POINTER_DOWN(" + pointerIndex + ")";
               } else if(maskedAction == 6) {
                  actionName = "ACTION_POINTER_UP(" + pointerIndex + ")";
               } else {
                  actionName = Integer.toString(actionCode);
               }
            }

            msg = actionName;
         } else {
            msg = String.valueOf(message);
         }

         content.append(msg);
         // The separator goes between arguments only and never after the last one.
         if(index < messages.length - 1) {
            content.append(" , ");
         }

         ++index;
      }

      if(messages.length > 1) {
         content.append("  }");
      }

      String text = content.toString();
      // The caller is searched after this class first, then after java.util.logging.Logger, then
      // after android.util.Log; with no match, file and method read unknown and the line is -1.
      StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
      int index1 = findCallerIndex(stackTrace, LogHelper.class);
      StackTraceElement target;
      if(index1 == -1) {
         index1 = findCallerIndex(stackTrace, Logger.class);
         if(index1 == -1) {
            index1 = findCallerIndex(stackTrace, Log.class);
            if(index1 == -1) {
               target = null;
            } else {
               target = stackTrace[index1];
            }
         } else {
            target = stackTrace[index1];
         }
      } else {
         target = stackTrace[index1];
      }

      String targetName;
      String targetMethod;
      int targetLine;
      if(target != null) {
         targetName = target.getFileName();
         targetMethod = target.getMethodName();
         targetLine = target.getLineNumber();
      } else {
         targetName = "unknown";
         targetMethod = "unknown";
         targetLine = -1;
      }

      StringBuilder builder = new StringBuilder("  (");
      String formatJson;
      // Empty text is replaced by a fixed marker string.
      if(TextUtils.isEmpty(text)) {
         formatJson = "json\u4e3a\u7a7a";
      } else {
         formatJson = text;
         try {
            // Only text beginning with { or [ is parsed: objects are indented by 2 and arrays by
            // 4, and a parse failure keeps the text unchanged.
            if(text.startsWith("{")) {
               formatJson = "\n================JSON================\n" + (new JSONObject(text)).toString(2)
                     + "\n================JSON================\n";
            } else if(text.startsWith("[")) {
               formatJson = "\n================JSONARRAY================\n" + (new JSONArray(text)).toString(4)
                     + "\n================JSONARRAY================\n";
            }
         } catch (JSONException e) {
            // Not valid JSON: the text is logged as it is
         }
      }

      builder.append(targetName);
      builder.append(":");
      builder.append(targetLine);
      builder.append(") #");
      builder.append(targetMethod);
      builder.append("\uff1a\n");
      builder.append(formatJson);
      return builder.toString();
   }
}
