#!/bin/bash
# Prints the flat <dependency> list that pom.xml carries (paste it between the markers in pom.xml).
# Roots = what the app asks for; NAME=VERSION pins align families that Gradle aligns through module metadata.
cd "$(dirname "$0")/.." && L=2.11.1 && exec python3 tools/flatten.py \
  androidx.appcompat:appcompat:1.8.0 androidx.core:core:1.19.1 androidx.fragment:fragment:1.9.1 \
  androidx.activity:activity:1.13.0 androidx.recyclerview:recyclerview:1.4.0 \
  androidx.constraintlayout:constraintlayout:2.2.2 androidx.cardview:cardview:1.0.0 \
  com.google.android.material:material:1.14.0 androidx.lifecycle:lifecycle-runtime:$L \
  androidx.lifecycle:lifecycle-viewmodel:$L androidx.lifecycle:lifecycle-livedata:$L \
  androidx.viewpager:viewpager:1.1.0 androidx.localbroadcastmanager:localbroadcastmanager:1.1.0 \
  androidx.databinding:databinding-runtime:9.0.0 androidx.databinding:databinding-adapters:9.0.0 \
  androidx.databinding:viewbinding:9.0.0 androidx.room:room-runtime:2.8.5 androidx.room:room-ktx:2.8.5 \
  com.airbnb.android:epoxy:5.2.1 com.android.billingclient:billing:9.1.0 \
  com.google.android.gms:play-services-base:18.11.1 com.google.android.play:review:2.0.2 com.google.android.flexbox:flexbox:3.0.0 \
  androidx.exifinterface:exifinterface:1.4.1 androidx.paging:paging-runtime:3.3.6 \
  com.squareup.retrofit2:retrofit:2.11.0 com.squareup.retrofit2:converter-gson:2.11.0 \
  com.squareup.okhttp3:okhttp:4.12.0 com.google.code.gson:gson:2.13.1 commons-io:commons-io:2.18.0 \
  org.apache.poi:poi:5.4.1 com.google.crypto.tink:tink-android:1.17.0 \
  org.jetbrains.kotlinx:kotlinx-coroutines-android:1.11.0 \
  org.jetbrains.kotlin:kotlin-stdlib=2.4.21 org.jetbrains.kotlin:kotlin-stdlib-jdk7=2.4.21 \
  org.jetbrains.kotlin:kotlin-stdlib-jdk8=2.4.21 org.jetbrains.kotlin:kotlin-stdlib-common=2.4.21 \
  androidx.core:core-ktx=1.19.1 androidx.activity:activity-ktx=1.13.0 androidx.savedstate:savedstate-ktx=1.4.0 \
  $(for a in lifecycle-viewmodel-savedstate lifecycle-process lifecycle-livedata-core lifecycle-common \
      lifecycle-runtime-ktx lifecycle-viewmodel-ktx lifecycle-livedata-core-ktx; do echo androidx.lifecycle:$a=$L; done) \
  org.jetbrains.kotlinx:kotlinx-coroutines-core=1.11.0 org.jetbrains.kotlinx:kotlinx-coroutines-core-jvm=1.11.0
