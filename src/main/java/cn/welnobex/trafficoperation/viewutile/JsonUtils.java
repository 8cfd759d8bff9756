/*
 * Parses json into an instance of class1 with a new Gson. If parsing throws, it prints the stack
 * trace and returns null.
 */
package cn.welnobex.trafficoperation.viewutile;

import com.google.gson.Gson;

public class JsonUtils {
	
    public static <T> T jsonObject(Class<T> class1,String json){
        T t = null;
        Gson gson = new Gson();
        try {
            t = gson.fromJson(json,class1);
        }catch (Exception e){
            e.printStackTrace();
        }
        return t;
    }
}
