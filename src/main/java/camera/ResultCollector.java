/*
 * Multipurpose object whose type code and held value decide its role: as a ResultCallback it
 * relays a billing response and finishes a ProxyBillingActivity, as an o_2 it sends a parcel
 * through a remote service and completes a task, and it can also act as a growable list builder or
 * an angle-bracketed tag. Each method casts value without checking type, so callers must use only
 * the methods that match how the instance was built.
 */
package camera;

import android.content.Intent;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;

import com.android.billingclient.api.ProxyBillingActivity;
import com.google.android.gms.common.api.internal.o_2;
import com.google.android.gms.common.internal.q_2;
import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import remote.RemoteApi;
import remote.RemoteClient;
import remote.RemoteService;
import results.ActivityResult;
import results.ResultCallback;

public final class ResultCollector implements ResultCallback, o_2 {

    public final int type;

    public final Object value;

    @Override
    public final void onResult(Object result) {
        ProxyBillingActivity proxyBillingActivity = (ProxyBillingActivity) this.value;
        ActivityResult activityResult = (ActivityResult) result;
        Intent intent = activityResult.data;
        int responseCode = zzb.zzc(intent, "ProxyBillingActivity");
        ResultReceiver resultReceiver = proxyBillingActivity.e;
        if (resultReceiver != null) {
            // The receiver gets the response code and the intent extras, or null extras when no
            // intent came back.
            resultReceiver.send(responseCode, intent == null ? null : intent.getExtras());
        }
        int resultCode = activityResult.resultCode;
        // Logs when the result code is not -1 or the response code is not 0; the activity finishes
        // in every case.
        if (resultCode != -1 || responseCode != 0) {
            StringBuilder message = new StringBuilder("Alternative billing only dialog finished with resultCode ");
            message.append(resultCode);
            message.append(" and billing's responseCode: ");
            message.append(responseCode);
            zzb.zzl("ProxyBillingActivity", message.toString());
        }
        proxyBillingActivity.finish();
    }


    @Override
    public final void accept(Object obj, Object obj2) throws RemoteException {
        com.google.android.gms.common.internal.a_2 client = (RemoteClient) obj;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
        // Loads the API definition before the service is used.
        com.google.android.gms.common.api.a_2 api = RemoteApi.API;
        zaa service = (RemoteService) client.getService();
        q_2 data = (q_2) this.value;
        Parcel parcel = service.zaa();
        zac.zac(parcel, data);
        service.zad(1, parcel);
        taskCompletionSource.setResult(null);
    }

    @Override
    public final String toString() {

        // Only type 5 has its own text: value must be a String, and "x" prints as <x>; other types
        // use Object's default.
        switch (type) {
            case 5:
                return "<" + (String) value + '>';
            default:
                break;
        }

        return super.toString();
    }

    /**
     * Type 4: value is a new list sized for initialCapacity, the form addItem, addAll2, size2 and
     * toArray2 need.
     */
    public ResultCollector(int initialCapacity) {
        this.type = 4;
        this.value = new ArrayList<>(initialCapacity);
    }

    public ResultCollector(Object value, int type) {
        this.type = type;
        this.value = value;
    }

    public final void addItem(Object obj) {
        ((ArrayList<Object>)value).add(obj);
    }

    /**
     * Null adds nothing; arrays, collections, iterables and iterators are appended in order; any
     * other type throws UnsupportedOperationException naming its class.
     */
    public final void addAll2(Object obj) {
        if (obj == null) {
            return;
        }
        if (obj instanceof Object[]) {
            Object[] objArr = (Object[]) obj;
            if (objArr.length > 0) {
                ((ArrayList<?>) value).ensureCapacity(((ArrayList<?>) value).size() + objArr.length);
                Collections.addAll((ArrayList) value, objArr);
                return;
            }
            return;
        }
        // Collection is tested before Iterable so collections are appended in one addAll call.
        if (obj instanceof Collection) {
            ((ArrayList) value).addAll((Collection) obj);
            return;
        }
        if (obj instanceof Iterable) {
            for (Object element : (Iterable<? extends Object>) obj) {
                ((ArrayList) value).add(element);
            }
            return;
        }
        if (obj instanceof Iterator) {
            Iterator it = (Iterator) obj;
            while (it.hasNext()) {
                ((ArrayList) value).add(it.next());
            }
            return;
        }
        Class<?> cls = obj.getClass();
        StringBuilder message = new StringBuilder("Don't know how to spread ");
        message.append(String.valueOf(cls));
        throw new UnsupportedOperationException(message.toString());
    }

    public final int size2() {
        return ((ArrayList<?>) value).size();
    }

    public final Object[] toArray2(Object[] objArr) {
        return ((ArrayList<?>) value).toArray(objArr);
    }

    /**
     * Type 1: value is an AtomicBoolean starting at false.
     */
    public ResultCollector() {
        this.type = 1;
        this.value = new AtomicBoolean(false);
    }
}
