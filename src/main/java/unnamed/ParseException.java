/*
 * An IOException whose message ends with the line and column of a parse failure. It keeps the
 * underlying exception so that printStackTrace prints both traces.
 */
package unnamed;

import java.io.IOException;

public class ParseException extends IOException {

     public Exception cause;
     
     public ParseException(String msg, Exception e, int line, int col){
          super( (msg == null ? "ParseException" : msg) + " @" + line + ":" + col );
          cause = e;
     }
     
     public void printStackTrace() {
          super.printStackTrace();
          if( cause != null ){
               cause.printStackTrace();
          }
     }

}
