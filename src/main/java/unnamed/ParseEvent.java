/*
 * Base class for a parser event that carries a type code and text. The lookup methods all go
 * through getElements, which this class does not support and which always throws. Because of that,
 * findTag, findByText and size only work in subclasses that override getElements.
 */
package unnamed;

import java.util.Vector;

public class ParseEvent {

     public int index = -1;
     public int type;
     public String text;
     
     public ParseEvent(int type, String text){
          this.type = type;
          this.text = text;
     }
     
     public final ParseTag findByText(String text){
          return findTag("", text);
     }
     
     /**
      * Returns the first element whose tagName matches. A null namespace matches any namespace.
      * findByText passes the empty string, so it only matches tags whose namespace equals that
      * string.
      */
     public final ParseTag findTag(String namespace, String tagName){
          Vector v = getElements();
          for(int i=0,n=size(); i < n; i++){
               ParseTag tag = (ParseTag)v.elementAt(i);
               if( tag.tagName.equals(tagName)
                    && (namespace == null || namespace.equals( tag.namespace ))  ){
                    return tag;
               }
          }
          return null;
     }
     
     public final int size(){
          Vector v = getElements();
          // A subclass may return null from getElements to mean "no elements", which counts as
          // size 0.
          if( v == null ){
               return 0;
          }
          return v.size();
     }
     
     public Vector getElements(){
          throw new RuntimeException("Method not supported for the given event type!");
     }
     
     public String getText(){
          return null;
     }
     
     public String toString(){
          return "ParseEvent type="+type+" text='"+text+"'";
     }
     

}
