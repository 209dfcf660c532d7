package com.syritra.zminifwk.util;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.ArrayList;

public class SingletonTest {
    /** Rule (every getInstance): threads racing on the first get all receive the one instance, created once. */
    @Test
    public void concurrentGetCreatesOnce() throws Exception {
        AtomicInteger created = new AtomicInteger();
        Singleton<Object> singleton = new Singleton<Object>() {
            @Override
            protected Object create() {
                created.incrementAndGet();
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return new Object();
            }
        };
        ExecutorService pool = Executors.newFixedThreadPool(8);
        List<Callable<Object>> calls = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            calls.add(singleton::get);
        }
        Set<Object> seen = new HashSet<>();
        for (Future<Object> f : pool.invokeAll(calls)) {
            seen.add(f.get());
        }
        pool.shutdown();
        seen.add(singleton.get());
        assertEquals(1, seen.size());
        assertEquals(1, created.get());
    }
}
