/*
 * Each call declares its own checked failure, and fetchConfiguration also throws
 * ForbiddenException.
 */
package com.sytavio.android.lite.store;

import com.sytavio.android.lite.domain.store.json.response.registration.RegistrationResponse;

/**
 * The tagging service: registration, configuration and tagging.
 */
public interface TagService {
    /**
     * sampleMs is the sample length; an ErrorResult answer names the length to tag again with.
     */
    SubmittableResult tag(int sampleMs, String tagId) throws TagException;

    SubmittableResult submit(UnsubmittedTag tag) throws TagException;

    RegistrationResponse register() throws RegistrationException;

    ConfigValues fetchConfiguration(String code) throws ConfigurationException, ForbiddenException;
}
