package com.google.android.exoplayer2.source.smoothstreaming.manifest;

import d4.c_2;

import j3.m_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Immutable manifest whose f holds stream elements; a() derives filtered copies that share every
 * other field with this one.
 */
public final class a_2 implements d4.a_2 {
   public final int a;
   public final int b;
   public final int c;
   public final boolean d;
   public final a_3 e;
   public final b_2[] f;
   public final long g;
   public final long h;

   public a_2(
           int major_version,
           int min_version,
           long duration,
           long dvr_window_len,
           int chunk_count,
           boolean is_live,
           a_2.a_3 protection_el,
           a_2.b_2[] strm_el) {
      this.a = major_version;
      this.b = min_version;
      this.g = duration;
      this.h = dvr_window_len;
      this.c = chunk_count;
      this.d = is_live;
      this.e = protection_el;
      this.f = strm_el;
   }

   @Override
   public final Object a(List keys) {
      // Sorted on a copy so the caller's list keeps its order.
      ArrayList sortedKeys = new ArrayList(keys);
      Collections.sort(sortedKeys);
      ArrayList elements = new ArrayList();
      ArrayList formats = new ArrayList();
      b_2 previous = null;

      // Groups the selected formats per stream element, keeping the sorted key order
      for(int index = 0; index < sortedKeys.size(); ++index) {
         c_2 key = (c_2)sortedKeys.get(index);
         b_2 element = this.f[key.m];
         // An element forms one entry only while its keys stay adjacent after sorting. Otherwise
         // it is emitted once per run.
         if (element != previous && previous != null) {
            elements.add(previous.a((m_2[])formats.toArray(new m_2[0])));
            formats.clear();
         }

         formats.add(element.j[key.n]);
         previous = element;
      }

      // Flushes the last group. Skipped when keys are empty, since previous is then null.
      if (previous != null) {
         elements.add(previous.a((m_2[])formats.toArray(new m_2[0])));
      }

      a_2.b_2[] filtered = (b_2[])elements.toArray(new b_2[0]);
      return new a_2(this.a, this.b, this.g, this.h, this.c, this.d, this.e, filtered);
   }

   public static final class a_3 {
      public final UUID a;
      public final byte[] b;

      public a_3(UUID a, byte[] b) {
         this.a = a;
         this.b = b;
      }
   }

   public static final class b_2 {
      public final String l;
      public final String m;
      public final int a;
      public final String b;
      public final long c;
      public final String d;
      public final int e;
      public final int f;
      public final int g;
      public final int h;
      public final String i;
      public final m_2[] j;
      public final List<Long> n;
      public final long[] o;
      public final long p;
      public final int k;

      public b_2(String l, String m, int a, String b, long c, String d, int e, int f, int g, int h, String i, m_2[] j, List<Long> n, long[] o, long p) {
         this.l = l;
         this.m = m;
         this.a = a;
         this.b = b;
         this.c = c;
         this.d = d;
         this.e = e;
         this.f = f;
         this.g = g;
         this.h = h;
         this.i = i;
         this.j = j;
         this.n = n;
         this.o = o;
         this.p = p;
         // k is the chunk count and follows n, so n and o are expected to have the same length.
         this.k = n.size();
      }

      public b_2() {
         throw null;
      }

      /**
       * Copies every field but j. The copy holds the same n and o objects, not duplicates.
       */
      public final a_2.b_2 a(m_2[] formats) {
         a_2.b_2 copy = new a_2.b_2(this.l, this.m, this.a, this.b, this.c, this.d, this.e, this.f, this.g, this.h, this.i, formats, this.n, this.o, this.p);
         return copy;
      }

      /**
       * Chunk duration: next start minus this start; the last chunk uses p. With o = {0, 2000,
       * 4000} and p = 1500, b(0) = 2000 and b(2) = 1500.
       */
      public final long b(int index) {
         long duration;
         if (index == this.k - 1) {
            duration = this.p;
         } else {
            duration = this.o[index + 1] - this.o[index];
         }

         return duration;
      }
   }
}
