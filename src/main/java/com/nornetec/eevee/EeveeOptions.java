/*
 * Reads the two required settings, eevee_app_id and eevee_api_key, from the app's string resources
 * and holds them as an immutable value. fromResource returns null when either value is missing or
 * empty. The private constructor rejects blank values, so every instance has two non-blank
 * strings. equals and hashCode compare both fields, so two instances read from the same resources
 * are equal.
 */
package com.nornetec.eevee;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.StringResourceValueReader;
import com.google.android.gms.common.util.Strings;

import java.util.Objects;

/**
 * Represents global Eevee options that are used by Eevee service.
 */
public final class EeveeOptions {

    private static final String APP_ID_RESOURCE_NAME = "eevee_app_id";
    private static final String API_KEY_RESOURCE_NAME = "eevee_api_key";

    private final String applicationId;
    private final String apiKey;

    private EeveeOptions(@NonNull String applicationId, @NonNull String apiKey) {
        // fromResource only screens out empty strings. A whitespace-only value such as " " passes
        // that check and fails here with IllegalStateException.
        Preconditions.checkState(!Strings.isEmptyOrWhitespace(applicationId), "ApplicationId must be set.");
        Preconditions.checkState(!Strings.isEmptyOrWhitespace(apiKey), "ApiKey must be set.");
        this.applicationId = applicationId;
        this.apiKey = apiKey;
    }

    /**
     * Builds a {@link EeveeOptions} from the resource file. Does the majority of validation
     * from inside of {@link EeveeOptions#EeveeOptions(String, String)}.
     * <p>
     * Takes option from xml sources
     *
     * @return an instance of options if eevee_app_id and eevee_api_key are supplied in the string resources,
     *         otherwise null.
     */
    @Nullable
    public static EeveeOptions fromResource(@NonNull Context context) {
        StringResourceValueReader reader = new StringResourceValueReader(context);
        String applicationId = reader.getString(APP_ID_RESOURCE_NAME);
        String apiKey = reader.getString(API_KEY_RESOURCE_NAME);

        // The app id is checked first, then the key. For example, a set app id with an empty key
        // yields null, not an exception.
        return  TextUtils.isEmpty(applicationId) ? null :
                TextUtils.isEmpty(apiKey) ? null :
                new EeveeOptions(applicationId, apiKey);
    }

    /**
     * Returns the API key.
     */
    @NonNull
    public String getApiKey() {
        return apiKey;
    }

    /**
     * Returns the application ID.
     */
    @NonNull
    public String getApplicationId() {
        return applicationId;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == this) {
            return true;
        }

        // Compares exact classes rather than using instanceof; because the class is final, the two
        // give the same result.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        EeveeOptions rhs = (EeveeOptions) obj;
        return  Objects.equals(applicationId, rhs.applicationId) &&
                Objects.equals(apiKey, rhs.apiKey);
    }

    @Override
    public int hashCode() { return Objects.hash(applicationId, apiKey); }

    @Override
    public String toString() {
        return "EeveeOptions{" +
                "applicationId='" + applicationId + '\'' +
                ", apiKey='" + apiKey + '\'' +
                '}';
    }
}
