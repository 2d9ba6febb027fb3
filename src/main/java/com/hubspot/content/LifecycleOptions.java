/*
 * Collects lifecycle names, including ones read from a JSON "lifecycle" property, into a set that
 * getOptions exposes under the shared options interface.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.google.common.collect.Sets;

import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LifecycleOptions implements HasOptions<String>{


    Set<String> lifecycles = Sets.newHashSet();

    @JsonSetter("lifecycle")
    public void addLifecycle(String lifecycle){
        // Null and empty names are dropped, and the set absorbs duplicates.
        if (lifecycle != null && !lifecycle.isEmpty()){
            lifecycles.add(lifecycle);
        }

    }

    public Set<String> getLifecycles() {
        return lifecycles;
    }

    public void setLifecycles(Set<String> lifecycles) {
        // Replaces the set outright; addLifecycle then writes into whatever set is passed here.
        this.lifecycles = lifecycles;
    }


    @Override
    @JsonIgnore
    public Set<String> getOptions(){
        return lifecycles;
    }

}
