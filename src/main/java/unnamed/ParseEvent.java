/*
 * Base class for a parser event that carries a type code and text. The lookup methods all go
 * through getAttributes, which this class does not support and which always throws. Because of
 * that, findAttribute and size only work in subclasses that override getAttributes.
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
     
     public final Attribute findAttribute(String name){
          return findAttribute("", name);
     }
     
     /**
      * Returns the first attribute whose name matches. A null namespace matches any namespace.
      * findAttribute(name) passes the empty string, so it only matches attributes whose namespace
      * equals that string.
      */
     public final Attribute findAttribute(String namespace, String name){
          Vector v = getAttributes();
          for(int i=0,n=size(); i < n; i++){
               Attribute attribute = (Attribute)v.elementAt(i);
               if( attribute.name.equals(name)
                    && (namespace == null || namespace.equals( attribute.namespace ))  ){
                    return attribute;
               }
          }
          return null;
     }
     
     public final int size(){
          Vector v = getAttributes();
          // A subclass may return null from getAttributes to mean "no attributes", which counts as
          // size 0.
          if( v == null ){
               return 0;
          }
          return v.size();
     }
     
     public Vector getAttributes(){
          throw new RuntimeException("Method not supported for the given event type!");
     }
     
     public String getText(){
          return null;
     }
     
     public String toString(){
          return "ParseEvent type="+type+" text='"+text+"'";
     }
     

}
