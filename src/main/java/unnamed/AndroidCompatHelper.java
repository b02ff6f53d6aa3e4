/*
 * Gathers one-line accessors that reach platform notification, shortcut, bitmap, text, ad-services
 * and java.nio.file types through plain static calls. They are unchecked casts from Object, enum
 * constants and Class literals. Each cast helper throws ClassCastException when given an object of
 * another type and passes null through as null. The class is also a TextInputLayout.LengthCounter
 * whose count treats a null Editable as empty.
 */
package unnamed;

import android.adservices.measurement.DeletionRequest;
import android.adservices.topics.TopicsManager;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.Person;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.PrecomputedText;

import com.google.android.material.textfield.TextInputLayout;

import java.nio.file.FileVisitResult;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileAttributeView;
import java.time.Instant;

/**
 * Static helpers for platform types and constants, and the default length counter of
 * TextInputLayout.
 */
public final class AndroidCompatHelper implements TextInputLayout.LengthCounter {

    /**
     * The builder takes the platform time type.
     */
    public static DeletionRequest.Builder setEnd(DeletionRequest.Builder builder, Instant end) {
        // Returns whatever builder the platform setter hands back, so calls can be chained.
        return builder.setEnd(end);
    }

    /**
     * Same pattern as every cast helper here: null casts to null, and an object of any other class
     * throws ClassCastException at this line.
     */
    public static NotificationChannel castToNotificationChannel(Object notificationChannel) {
        return (NotificationChannel) notificationChannel;
    }

    public static NotificationChannelGroup castToNotificationChannelGroup(Object notificationChannelGroup) {
        return (NotificationChannelGroup) notificationChannelGroup;
    }

    public static Person castToPerson(Object person) {
        return (Person) person;
    }

    public static ShortcutInfo castToShortcutInfo(Object shortcutInfo) {
        return (ShortcutInfo) shortcutInfo;
    }

    public static ShortcutManager castToShortcutManager(Object shortcutManager) {
        return (ShortcutManager) shortcutManager;
    }

    public static Bitmap.Config getRgbaF16Config() {
        // RGBA_F16 stores each pixel as four half-precision floats, 8 bytes per pixel.
        return Bitmap.Config.RGBA_F16;
    }

    public static FileVisitResult getSkipSubtreeFileVisitResult() {
        // Returned from a FileVisitor's preVisitDirectory, this skips that directory's entries
        // while the walk goes on elsewhere.
        return FileVisitResult.SKIP_SUBTREE;
    }

    public static StandardCopyOption getReplaceExistingStandardCopyOption() {
        // With this option, Files.copy or Files.move overwrites an existing target instead of
        // throwing FileAlreadyExistsException.
        return StandardCopyOption.REPLACE_EXISTING;
    }

    public static StandardOpenOption getAppendOpenOption() {
        // With this option, writes go to the end of the file rather than the start.
        return StandardOpenOption.APPEND;
    }

    public static BasicFileAttributes castToBasicFileAttributes(Object attrs) {
        return (BasicFileAttributes) attrs;
    }

    public static FileVisitResult getTerminateFileVisitResult() {
        // Returned from any FileVisitor callback, this stops the whole walk at once.
        return FileVisitResult.TERMINATE;
    }

    public static boolean isPrecomputedText(Object precomputedText) {
        // Returns false for null, because instanceof never matches null.
        return precomputedText instanceof PrecomputedText;
    }

    public static FileVisitResult getContinueFileVisitResult() {
        // Returned from a FileVisitor callback, this lets the walk go on as normal.
        return FileVisitResult.CONTINUE;
    }

    /**
     * The Class helpers return raw Class literals, so callers get no generic type checking.
     */
    public static Class getBasicFileAttributesClass() {
        return BasicFileAttributes.class;
    }

    public static Class getFileAttributeViewClass() {
        return FileAttributeView.class;
    }

    public static Class getShortcutManagerClass() {
        return ShortcutManager.class;
    }

    public static Class getTopicsManagerClass() {
        return TopicsManager.class;
    }

    /**
     * The default length counter: the text's length, or 0 for null.
     */
    @Override
    public int countLength(Editable text) {
        // Example: an Editable holding "abc" counts 3, and null counts 0 instead of throwing.
        return text != null ? text.length() : 0;
    }
}
