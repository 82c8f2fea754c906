/*
 * On Linux only, runs the external sync command through the injected executor so buffered file
 * writes are flushed to storage, and logs before and after. On any other system syncFiles does
 * nothing. An IOException from the executor reaches the caller.
 */
package com.valnorex.maght;

import com.valnorex.maght.core.runtime.RuntimeCommandExecutor;
import com.valnorex.maght.core.utils.OperatingSystemUtils;

import java.io.IOException;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

@RequiredArgsConstructor
@Component
@Slf4j
public class FilesSynchronizer {

    private static final String SYNC_COMMAND = "sync";

    private final RuntimeCommandExecutor runtimeCommandExecutor;

    public void syncFiles() throws IOException {
        if (OperatingSystemUtils.isLinux()) {
            log.info("Syncing USB files");

            runtimeCommandExecutor.execute(new String[]{SYNC_COMMAND});

            log.info("USB files synced");
        }
    }
}
