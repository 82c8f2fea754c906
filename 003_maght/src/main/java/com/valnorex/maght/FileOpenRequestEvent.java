package com.valnorex.maght;

/**
 * This event is triggered when file open request has been initiated
 * either from the operating system or from another instance of the application
 * e.g. by launching the QIAsprint Connect Manager Software with a file as an argument.
 *
 * @param filePath The path to the file to be opened. This should be a valid file path
 *                 pointing to the protocol file that needs to be loaded.
 */
public record FileOpenRequestEvent(String filePath) {
}
