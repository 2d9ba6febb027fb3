package com.hubspot.content;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.base.Throwables;

import java.io.IOException;

/**
 * Operations to support conversion between ModelSchemas and JSON structures
 */
public class ObjectNodes
{
   /**
    * Utility class that is not intended to be instantiable.
    */
   private ObjectNodes()
   {
      // Throwing here also stops instantiation through reflection.
      throw new AssertionError();
   }

   /**
    * This method is not type safe. Users of this method will need to verify that the type argument matches the value returned.
    */
   public static <T extends Model<?>> ObjectNode toTree(T schema)
   {
      // The tree reflects the runtime class of schema, not T.
      return Json.mapper.valueToTree(schema);
   }

   /**
    * Uses the default project object mapper to deserialize the provided JSON
    * node into an instance of the provided class.
    *
    * @param node the node to deserialize
    * @param type the class of the object to deserialize
    * @return the deserialized object
    */
   public static <T extends Model<?>> T fromTree(ObjectNode node, Class<T> type)
   {
      try
      {
         return Json.mapper.treeToValue(node, type);
      }
      catch (JsonProcessingException e)
      {
         // The checked parse error is rethrown unchecked.
         throw Throwables.propagate(e);
      }
   }

   public static <T extends Model<?>> void updateFromTree(ObjectNode node, T object)
   {
      // Updates the given object in place. Properties missing from the node are left untouched.
      ObjectReader reader = Json.mapper.readerForUpdating(object);
      try
      {
         reader.readValue(node);
      }
      catch (IOException ex)
      {
         throw Throwables.propagate(ex);
      }
   }
}
