/*
 * Robolectric tests that run the launcher, the region dialogs, the weather screen and the widget
 * against a MockWebServer. The dispatcher answers every request with whatever `answer` holds at
 * that moment and records the request path. Each test stores a location and a cache in SPManager
 * and starts a component. It then polls the main looper, because Retrofit delivers its callback
 * there from another thread.
 */
package weather.fmproducts.tm.weathertm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import weather.fmproducts.tm.weathertm.data.SPManager;

// Controller and SPManager are made once: the tests share one server
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private static final MockWebServer server = new MockWebServer();
    /**
     * Volatile because the dispatcher reads `answer` and writes `path` on the server's own thread
     * while the test thread reads and writes them too.
     */
    private static volatile MockResponse answer;
    private static volatile String path;

    static {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                path = request.getPath();
                return answer;
            }
        });
        // Runs in the static initializer so the property is in place before Controller first
        // builds its client.
        System.setProperty("weather.api", server.url("/v1/").toString());
    }

    private final SPManager sp = SPManager.getInstance(RuntimeEnvironment.getApplication());

    /**
     * Lenient JSON with single quotes and unquoted keys, which the lenient Gson accepts. The empty
     * icon makes the adapter load just "http:".
     */
    private static String body(String city) {
        String condition = "condition:{text:'Ясно',icon:''}";
        return "{location:{name:'" + city + "'},current:{last_updated:'10:00',temp_c:21," + condition
                + ",wind_kph:9,pressure_mb:1020,humidity:40},forecast:{forecastday:[{date:'12-16',day:{maxtemp_c:22,mintemp_c:8," + condition + "}}]}}";
    }

    // runs Retrofit's callbacks until a toast shows
    private static void await(int toasts) throws InterruptedException {
        // Returns as soon as the toast count differs from `toasts`, or after 250 rounds of 20 ms,
        // about 5 s. idleMainLooper runs the callbacks that Retrofit posted meanwhile.
        for (int i = 0; i < 250 && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Returns the class name of the activity that StartActivity launched for the given saved
     * location.
     */
    private String start(String location) {
        sp.setdata(SPManager.LOCATION, location);
        return next(Robolectric.setupActivity(StartActivity.class));
    }

    /**
     * The location (Mary) differs from the cached town (Dashoguz), so the city shown tells a fresh
     * answer from a cache fallback.
     */
    private void serve(MockResponse response) {
        sp.setdata(SPManager.LOCATION, "Mary");
        sp.setdata(SPManager.CACHE, body("Dashoguz"));
        answer = response;
    }

    private View screen(MockResponse response) throws InterruptedException {
        serve(response);
        // Counted before the activity starts, so await waits for a toast raised by this screen
        // rather than an earlier one.
        int toasts = ShadowToast.shownToastCount();
        View root = Robolectric.setupActivity(WeatherActivity.class).findViewById(R.id.current_content);
        await(toasts);
        return root;
    }

    @Test
    public void launcherRoutesByTheSavedLocation() {
        // Expected routing: no location and "Ash" lead to RegistActivity, while "Mary" leads to
        // WeatherActivity.
        assertEquals(RegistActivity.class.getName(), start(null));
        assertEquals(RegistActivity.class.getName(), start("Ash"));
        assertEquals(WeatherActivity.class.getName(), start("Mary"));
    }

    @Test
    public void eachRegionListsItsTownsAndAChoiceOpensWeather() {
        RegistActivity activity = Robolectric.setupActivity(RegistActivity.class);
        // Pairs of button id and array id, which is why the loop steps by 2.
        int[] regions = {R.id.ahal, R.array.ahal, R.id.mary, R.array.mary, R.id.lebap, R.array.lebap,
                R.id.dashoguz, R.array.dashoguz, R.id.balkan, R.array.balkan};
        String[] towns = null;
        for (int i = 0; i < regions.length; i += 2) {
            activity.findViewById(regions[i]).performClick();
            towns = activity.getResources().getStringArray(regions[i + 1]);
            assertArrayEquals(towns, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
        }
        // After the loop the latest dialog and `towns` both belong to the last region, balkan, so
        // item 1 is balkan's second town.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(towns[1], sp.getData(SPManager.LOCATION));
        assertEquals(WeatherActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screenShowsTheAnswerCachesItAndRefreshes() throws Exception {
        View root = screen(new MockResponse().setBody(body("Mary")));
        assertEquals("21℃", text(root, R.id.temp));
        // The pattern requires days=7 before key and q, and a key made only of word characters.
        assertTrue(path.matches("/v1/forecast.json\\?days=7&key=\\w+&q=Mary"));
        assertEquals("12-16   22℃ / 8℃   Ясно", text(((RecyclerView) root.findViewById(R.id.rec)).getChildAt(0), R.id.desc));
        assertTrue(sp.getData(SPManager.CACHE).contains("Mary"));
        // Cleared so the check after the click proves the refresh sent a new request.
        path = null;
        root.findViewById(R.id.refresh_btn).performClick();
        await(ShadowToast.shownToastCount());
        assertTrue(path.endsWith("q=Mary"));
    }

    @Test
    public void failingApiShowsTheErrorAndTheCachedWeather() throws Exception {
        // A 500 answer should give the error toast and leave the cached Dashoguz weather on
        // screen.
        View root = screen(new MockResponse().setResponseCode(500));
        assertEquals(root.getContext().getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertEquals("Dashoguz", text(root, R.id.city));
    }

    @Test
    public void closingWhileLoadingDropsTheDialogAndTheAnswer() throws Exception {
        serve(new MockResponse().setBody(body("Mary")));
        // The activity is destroyed right after create, before the answer can arrive.
        Robolectric.buildActivity(WeatherActivity.class).create().destroy();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Waits the full 5 s for any toast; none may appear once the activity is gone.
        await(0);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void widgetShowsTheAnswerAndThenTheCache() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        serve(new MockResponse().setBody(body("Mary")));
        int first = widgets.createWidget(ForecastWidget.class, R.layout.forecast_widget);
        await(ShadowToast.shownToastCount());
        assertEquals("Mary", text(widgets.getViewFor(first), R.id.city));
        // Swapped in mid-test, so the second widget's request fails and it must fall back to the
        // cached Dashoguz.
        answer = new MockResponse().setResponseCode(500);
        int second = widgets.createWidget(ForecastWidget.class, R.layout.forecast_widget);
        await(ShadowToast.shownToastCount());
        assertEquals("Dashoguz", text(widgets.getViewFor(second), R.id.city));
    }
}
