package com.vellerel.online.common;

import androidx.core.content.FileProvider;

/**
 * Equivalent to the default FileProvider.
 *
 */
public class GenericFileProvider extends FileProvider
{
}
