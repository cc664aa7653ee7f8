package com.tormedor.service;

import android.app.Service;

/**
 * The partner of LocalService; each keeps the other running.
 */
public class RemoteService extends LocalService {
    @Override
    protected Class<? extends Service> partner() {
        return LocalService.class;
    }
}
