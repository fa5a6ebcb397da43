/*
 * Adds JSON persistence: the request is serialized to and from ActionData with a Gson from
 * TesServiceHandler, and the default is one retry instead of none.
 */
package se.dravavia.tesapp.tesrest.actionhandler;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import se.dravavia.tesapp.tesrest.tes.TesServiceHandler;

public abstract class PersistableAction<Response, Request> extends BaseAction<Response> {
    public Request mRequest;
    public Gson gson = TesServiceHandler.getPersistableGson();

    @Override
    public int getMaxRetries() {
        return 1;
    }

    @SuppressWarnings("unchecked")
    private Type getDataType() {
        // Reads the second type argument of the direct superclass. Subclasses must extend
        // PersistableAction with concrete types directly; otherwise the cast fails or a wrong type
        // is read.
        ParameterizedType type = (ParameterizedType)getClass().getGenericSuperclass();
        return type.getActualTypeArguments()[1];
    }

    public void readFromData(final ActionData data) {
        mRequest = gson.fromJson(data.getData(), getDataType());
        setDepartmentGuid(data.getDepartmentGuid());
    }

    public void setId(String id) {
        mId = id;
    }

    public void writeToData(final ActionData data) {
        data.setData(gson.toJson(mRequest));
        // The class name is stored alongside the JSON request and department.
        data.setClassName(getClass().getName());
        data.setDepartmentGuid(getDepartmentGuid());
    }
}
