package app.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import app.permission.LocationPermissions;
import settings.SettingsStore;

/**
 * Process-wide singleton that connects to Google Play Services, reads fused locations and forwards
 * each event to every registered CommListener.
 */
public class CommController implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

	private List listeners;

    private Handler handler;
    /**
     * Google API client entry point
     */
    private GoogleApiClient apiClient;

    /**
     * {@link FusedLocationProviderClient} provides access to the fused location provider API
     */
    private FusedLocationProviderClient locationClient;

    /**
     * {@link LocationCallback} used for receiving notifications when the device locations changes
     * The callback is used when {@link FusedLocationProviderClient#requestLocationUpdates(LocationRequest, LocationCallback, Looper)}
     * requests are made
     */
    private LocationCallback locationCallback;

    /**
     * Whether location updates are stopped once a new location has been received
     *
     * Look at {@link #setUpdatesEnabled(boolean)} on how to use it
     */
    public boolean updatesEnabled = true;

    /**
     * Flag that indicates if a connection was established or not
     */
    public boolean connected = false;

    /**
     * Flag that indicates if a connection attempt failed or not
     */
    public boolean connectionFailed = false;
    public static CommController instance;
    private static Context appContext;

    /**
     * Only the first call's context is kept; later calls return the existing instance and ignore
     * their argument.
     */
    public static CommController getInstance(Context context) {
    	if (instance == null) {
            appContext = context;
            instance = new CommController();
            // Runnables posted by setUpdatesEnabled run on the main thread through this handler.
            instance.handler = new Handler(Looper.getMainLooper());
            instance.listeners = new ArrayList<CommListener>();
            // The handler and listener list are set before connect(), because the callbacks it
            // registers use both.
            instance.connect();
    	}
        return instance;
    }

    public static interface CommListener {
    	void onLocationServicesConnected();

    	void onLocationUpdate(Location location);

    	void onLocationServicesUnavailable();

    }

    /**
     * Fetches the last known location from {@link #locationClient}
     */
    private void fetchLastLocation() {
        locationClient.getLastLocation().addOnCompleteListener(task -> handleLastLocation(task));
    }

    /**
     * Handles the data received by the last location request
     *
     * @param task task that has been created
     */
    private void handleLastLocation(Task<Location> task) {
        // If the task failed or the result is null, live updates are requested instead.
        if (!task.isSuccessful() || task.getResult() == null) {
            startLocationUpdates();
            return;
        }

        Location lastLocation = task.getResult();

        // Only use the location if it is within 2 minutes of being fetched
        if (lastLocation != null && Calendar.getInstance().getTimeInMillis() - lastLocation.getTime() <= 120000) {
        	// Reached only for a fix at most 120000 ms old; a staler one starts live updates instead.
        	Iterator iterator = listeners.iterator();

        	// An exception from any listener ends the loop, so the listeners after it miss this
        	// event.
        	try {
        		while(iterator.hasNext()) {
            		CommController.CommListener listener = (CommController.CommListener)iterator.next();

            		if (listener != null) {
            			listener.onLocationUpdate(lastLocation);
            		}
            	}
        	} catch (Exception e) {
        		;
        	}
        } else {
            startLocationUpdates();
        }
    }

    /**
     * Starts location updates with a short update interval and a high accuracy
     */
    private void startLocationUpdates() {
        LocationRequest mLocationRequestHighAccuracy = new LocationRequest.Builder(100, 100L)
            .setWaitForAccurateLocation(false)
            .setMinUpdateIntervalMillis(2000L)
            .setMaxUpdateDelayMillis(100L)
            .build();

        // Results go to onLocationChanged, which stores the coordinates and, with updatesEnabled,
        // stops the updates.
        locationClient.requestLocationUpdates(mLocationRequestHighAccuracy, this, null);
    }

    /**
     * Called by Google API when the Google API client established a connection with the Google Play
     * Services.
     *
     * Notifies the listeners and starts the location updates
     *
     * @param connectionHint bundle contain data this callback recently received
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d("LocationHelper", "onConnected");
        // Listeners hear of the connection before live updates start.
        connected = true;

    	Iterator iterator = listeners.iterator();

    	try {
    		while(iterator.hasNext()) {
        		CommController.CommListener listener = (CommController.CommListener)iterator.next();

        		if (listener != null) {
        			listener.onLocationServicesConnected();
        		}
        	}
    	} catch (Exception e) {
    		;
    	}
        // Updates start on every connect, whatever the value of updatesEnabled.
        startLocationUpdates();
    }

    /**
     * {@link LocationListener} method
     *
     * Called when locations changes; stores the coordinates and notifies the listeners
     *
     * @param location new location object
     */
    @Override
    public void onLocationChanged(Location location) {
    	Log.d("LocationHelper", "onLocationChanged");
        SettingsStore.getInstance(appContext).stringPref("lat").put(String.valueOf(location.getLatitude())).save();
        SettingsStore.getInstance(appContext).stringPref("lng").put(String.valueOf(location.getLongitude())).save();

    	Iterator iterator = listeners.iterator();

    	try {
    		while(iterator.hasNext()) {
        		CommController.CommListener listener = (CommController.CommListener)iterator.next();

        		if (listener != null) {
        			listener.onLocationUpdate(location);
        		}
        	}
    	} catch (Exception e) {
    		;
    	}
        // Stop the updates once a location has been received
        if (updatesEnabled) {
            stopLocationUpdates();
        }
    }

    /**
     * Duplicates are allowed: a listener added twice is notified twice, and removeListener drops
     * one entry.
     */
    public void addListener(CommController.CommListener listener)
    {
    	listeners.add(listener);
    }

    /**
     * Called by Google Play Services when the connection can't be established
     *
     * @param result result of the connection
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.d("LocationHelper", "onConnectionFailed");
    	Iterator iterator = listeners.iterator();

    	try {
    		while(iterator.hasNext()) {
        		CommController.CommListener listener = (CommController.CommListener)iterator.next();

        		if (listener != null) {
        			listener.onLocationServicesUnavailable();
        		}
        	}
    	} catch (Exception e) {
    		;
    	}
        // The flags change after listeners run, so a retry posted by setUpdatesEnabled during the
        // callbacks stops on its next run.
        connected = false;
        connectionFailed = true;
    }

    /**
     * Called by Google API client when the connection to the Google Play Services is suspended.
     *
     * Notifies the listeners
     *
     * @param cause reason why the connection was suspended
     */
    @Override
    public void onConnectionSuspended(int cause) {
        Log.d("LocationHelper", "onConnectionSuspended");
    	Iterator iterator = listeners.iterator();

    	try {
    		while(iterator.hasNext()) {
        		CommController.CommListener listener = (CommController.CommListener)iterator.next();

        		if (listener != null) {
        			listener.onLocationServicesUnavailable();
        		}
        	}
    	} catch (Exception e) {
    		;
    	}

        // connectionFailed is left unchanged, so pending setUpdatesEnabled retries keep reposting
        // while disconnected.
        this.connected = false;
    }

    public void removeListener(CommController.CommListener listener)
    {
    	listeners.remove(listener);
    }

    /**
     * Sets up the location client and connects to the Google Play Services if the location permission is granted
     */
    public synchronized void connect()
	{
        // Without permission, a first call builds nothing: apiClient and locationClient stay null
        // and the connection counts as failed, so setUpdatesEnabled stops retrying.
        if (!LocationPermissions.isGranted(appContext)) {
            connectionFailed = true;
            return;
        }
        locationClient = LocationServices.getFusedLocationProviderClient(appContext);
        // Every location in the batch that is at most 120000 ms old goes to every listener; older
        // ones are skipped.
        locationCallback = new LocationCallback(){
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                for (Location location : locationResult.getLocations()){
                    if (location != null) {
                        // Check if the location fetched is more or less new
                        if (Calendar.getInstance().getTimeInMillis() - location.getTime() <= 120000) {
                            // The last location is within 2 minutes of being fetched so it is a good enough
                            Iterator iterator = listeners.iterator();
                            try {
                                while(iterator.hasNext()) {
                                    CommController.CommListener listener = (CommController.CommListener)iterator.next();

                                    if (listener != null) {
                                        listener.onLocationUpdate(location);
                                    }
                                }
                            } catch (Exception e) {
                                ;
                            }
                        }
                    }
                }
            }
        };

        apiClient = new GoogleApiClient.Builder(appContext)
	            .addConnectionCallbacks(this)
	            .addOnConnectionFailedListener(this)
	            .addApi(LocationServices.API)
	            .build();
	    apiClient.connect();
	}

    public void stopLocationUpdates()
	{
    	// Updates are removed only when apiClient exists and is connected; otherwise
    	// the call does nothing.
    	if (apiClient != null && apiClient.isConnected()) {
            locationClient.removeLocationUpdates(this);
    	}
	}

    /**
     * Sets {@link #updatesEnabled} and fetches the last known location
     *
     * If {@link #connected} is false and {@link #connectionFailed} is false the call is
     * repeated after 0,5 seconds.
     *
     * If {@link #connectionFailed} is true nothing can be done, {@link #onConnectionFailed(ConnectionResult)}
     * will handle it
     *
     * @param updatesEnabled whether location updates are stopped after a new location
     */
    public void setUpdatesEnabled(final boolean updatesEnabled) {
        // Stored before the connection check, so onLocationChanged uses the new value while
        // retries are pending.
        this.updatesEnabled = updatesEnabled;

        // Check if the Google play services are connected with this application
        if (connected) {
            // Client is connected
            fetchLastLocation();
        } else if(!connectionFailed) {
            // The connection has not been established yet. Try again in 0,5 seconds
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setUpdatesEnabled(updatesEnabled);
                }
            }, 500);
        }
        // Else the connection has failed and the onConnectionFailed() will handle it
    }

}
