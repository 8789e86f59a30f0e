package com.calsanor.data.model;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calsanor.util.FinskyLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Base class from which other Models can derive in order to get support for
 * data-refresh callbacks
 */
public abstract class BaseModel implements Response.ErrorListener {
    /**
     * Registration ignores duplicates. Data listeners are called in the order they were added.
     */
    private List<OnDataChangedListener> mListeners = new ArrayList<OnDataChangedListener>();

    private VolleyError mVolleyError;

    /**
     * Because this is a HashSet, the order in which error listeners are notified is not defined.
     */
    private HashSet<Response.ErrorListener> mErrorListeners = new HashSet<Response.ErrorListener>();

    /** Adds a listener that will be called when the data inside model changes */
    public final void addDataChangedListener(OnDataChangedListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /** Adds an error listener */
    public final void addErrorListener(Response.ErrorListener listener) {
        if (!mErrorListeners.contains(listener)) {
            mErrorListeners.add(listener);
        }
    }

    /** @see {@link #inErrorState()} */
    protected void clearErrors() {
        mVolleyError = null;
    }

    public VolleyError getVolleyError() {
        return mVolleyError;
    }

    /**
     * @return true if this model has encountered an error. See
     *         {@link #mVolleyError}
     */
    public boolean inErrorState() {
        return this.mVolleyError != null;
    }

    /** Notifies this model's listeners that data changed */
    protected void notifyDataSetChanged() {
        // Iterates over a snapshot, so listeners added during notification wait for the next
        // pass, and a listener may remove itself without later listeners being skipped.
        OnDataChangedListener[] listeners = mListeners
                .toArray(new OnDataChangedListener[mListeners.size()]);
        for (int i = 0, n = listeners.length; i < n; i++) {
            listeners[i].onDataChanged();
        }
    }

    /** Notifies this model's error listeners that an error occurred */
    protected void notifyErrorOccured(VolleyError error) {
        // Iterates over a snapshot so listeners can add or remove themselves during notification
        // without a ConcurrentModificationException.
        Response.ErrorListener errListeners[] = mErrorListeners
                .toArray(new Response.ErrorListener[mErrorListeners.size()]);
        for (int i = 0; i < errListeners.length; i++) {
            errListeners[i].onErrorResponse(error);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        FinskyLog.e("%s.onErrorResponse %s", getClass().getSimpleName(),
                error.toString());
        // The error is kept until clearErrors, so inErrorState stays true after this call.
        this.mVolleyError = error;
        notifyErrorOccured(error);
    }

    /** Removes the given listener from the list */
    public final void removeDataChangedListener(OnDataChangedListener listener) {
        mListeners.remove(listener);
    }

    /** Removes the given error listener from the list */
    public final void removeErrorListener(Response.ErrorListener listener) {
        mErrorListeners.remove(listener);
    }

    /** Unregisters all listeners */
    public final void unregisterAll() {
        mListeners.clear();
        mErrorListeners.clear();
    }
}
