/*
 * Stand-in for the directory picker's settings, which no registry serves: the extras that callers
 * pass and the result extra that holds the chosen folder.
 */
package com.macao.directorypicker;

public class directoryPickerConfig {
    public static final int CREATE_NEW_DIRECTORY_WITH_THIS_NAME = 1;
    public static final int ALLOW_READ_EXTERNAL_STORAGE = 2;
    public static final int ACTIVITY_CODE_REQUEST = 3;
    public static final String SELECTED_PATH = "selected_path";
}
