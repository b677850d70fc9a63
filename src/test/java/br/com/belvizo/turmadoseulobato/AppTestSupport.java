package br.com.belvizo.turmadoseulobato;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import br.com.belvizo.balboa.ZUApplication;
import br.com.belvizo.balboa.addons.videoplayer.ZUPlaylistManager;
import br.com.belvizo.balboa.models.managers.ZUConfigManager;
import br.com.belvizo.balboa.models.managers.ZUDownloadManager;
import br.com.belvizo.balboa.models.managers.ZUFavoriteManager;
import br.com.belvizo.balboa.support.sound.ZUSoundManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubs.AppStore;

/** Test helpers: a process start, the first run done, and waiting for background work. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Forgets the singletons, as a new process would (Robolectric keeps static fields). */
    public static void newProcess() throws ReflectiveOperationException {
        // ZUProductManager is not listed, so the parsed catalog stays loaded across tests.
        for (Class<?> type : new Class<?>[]{ZUFavoriteManager.class, ZUConfigManager.class, ZUDownloadManager.class,
                ZUSoundManager.class, ZUPlaylistManager.class}) {
            for (Field field : type.getDeclaredFields()) {
                // Only a static field of the class's own type, the singleton, is cleared; the
                // other fields are left alone.
                if (field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // Store grants are dropped, as for a fresh purchase state.
        AppStore.getInstance().revokeAll();
    }

    /** A new process on a device where the onboarding was seen, in that language. */
    public static void returningUser(String language) throws ReflectiveOperationException {
        newProcess();
        Context context = ZUApplication.getContext();
        // newProcess leaves SharedPreferences alone, as a real restart would, so this flag and the
        // saved language carry over.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean(context.getPackageName() + ".seenTutorial", true).commit();
        ZUConfigManager.getInstance().setCurrentLanguage(language);
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // idle runs the callbacks posted to the main thread, and the sleep gives executor
            // threads time to work.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked again after the loop, so a timeout fails the test.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
