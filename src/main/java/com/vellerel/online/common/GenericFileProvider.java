package com.vellerel.online.common;

import b.g.d.b_2;

/**
 * Equivalent to the default FileProvider.
 *
 */
public class GenericFileProvider extends b_2
{
}
