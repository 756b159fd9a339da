package com.bigkoo.convenientbanner.holder;

/**
 * Stand-in for ConvenientBanner's holder factory (no registry serves the library): the banner
 * asks it for a new {@link Holder} for each page it shows.
 */
public interface CBViewHolderCreator<T> {

    T createHolder();
}
