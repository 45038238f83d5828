#!/usr/bin/env python3
"""Recomputes left-out.txt: the files of src/main/java (and stubs/) that don't compile yet.
Compiles with kotlinc then javac, drops the files with errors, and repeats until both pass; prints the
new list's size and writes target/left-out.txt (copy it over left-out.txt after a look at the diff).
First: mvn -q generate-sources dependency:build-classpath -Dmdep.outputFile=target/cp.txt
usage: python3 tools/left-out.py"""
import os, re, subprocess, sys, shutil, glob
R=os.path.expanduser('~/.m2/repository')
def j(p): return glob.glob(R+'/'+p)[0]
KCP=':'.join([j('org/jetbrains/kotlin/kotlin-compiler-embeddable/2.4.21/*2.4.21.jar'), j('org/jetbrains/kotlin/kotlin-stdlib/2.4.21/kotlin-stdlib-2.4.21.jar'),
  j('org/jetbrains/kotlin/kotlin-script-runtime/2.4.21/*.jar'), j('org/jetbrains/kotlin/kotlin-reflect/1.6.10/*.jar'), j('org/jetbrains/intellij/deps/trove4j/*/*.jar'),
  j('org/jetbrains/kotlin/kotlin-daemon-embeddable/2.4.21/*2.4.21.jar'), j('org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/*.jar'), j('org/jetbrains/annotations/13.0/*.jar')])
M=os.path.dirname(os.path.dirname(os.path.abspath(__file__))); SRC=M+'/src/main/java'
CP=open(M+'/target/cp.txt').read().strip()+':'+M+'/target/classes'
GEN=M+'/target/generated-sources/aapt'
allf=sorted(os.path.relpath(os.path.join(d,f),SRC) for d,_,fs in os.walk(SRC) for f in fs if f.endswith(('.java','.kt')))
STUBS=M+'/stubs'
stubf=sorted(os.path.relpath(os.path.join(d,f),STUBS) for d,_,fs in os.walk(STUBS) for f in fs if f.endswith(('.java','.kt')))
excl=set(['androidx/recyclerview/R.java'])
BS=M+'/target/left-out-tree'
it=0
while True:
    it+=1
    shutil.rmtree(BS,ignore_errors=True)
    inc=[f for f in allf if f not in excl]
    for f in inc:
        os.makedirs(os.path.dirname(BS+'/'+f),exist_ok=True); os.symlink(SRC+'/'+f,BS+'/'+f)
    for f in stubf:
        if 'stubs/'+f in excl: continue
        os.makedirs(os.path.dirname(BS+'/'+f),exist_ok=True); os.symlink(STUBS+'/'+f,BS+'/'+f)
    shutil.rmtree(M+'/target/left-out-kout',ignore_errors=True)
    r=subprocess.run(['java','-Xmx6g','-cp',KCP,'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler','-nowarn','-Xnullability-annotations=@android.annotation:ignore','-jvm-target','17','-no-stdlib','-no-reflect','-cp',CP,'-d',M+'/target/left-out-kout',BS,GEN],capture_output=True,text=True,cwd='/')
    out=r.stdout+r.stderr
    bad=set(m for m in re.findall(r'^/?'+re.escape(BS.lstrip('/'))+r'/([^:]+\.kt):\d+:\d+: error',out,re.M))
    bad=set(('stubs/'+b if b in stubf else b) for b in bad)
    open(M+'/target/left-out-k%d.log'%it,'w').write(out)
    print('iter',it,'kotlin rc',r.returncode,'bad kt',len(bad),flush=True)
    if r.returncode!=0 and not bad:
        print(out[-3000:]); sys.exit(1)
    if bad:
        excl|=bad; continue
    javas=[BS+'/'+f for f in inc if f.endswith('.java')]+[BS+'/'+f for f in stubf if f.endswith('.java') and 'stubs/'+f not in excl]+glob.glob(GEN+'/**/*.java',recursive=True)
    open(M+'/target/left-out-jfiles','w').write('\n'.join(javas))
    shutil.rmtree(M+'/target/left-out-jout',ignore_errors=True)
    r=subprocess.run(['javac','-proc:none','-nowarn','-Xmaxerrs','100000','--release','17','-encoding','UTF-8','-cp',CP+':'+M+'/target/left-out-kout','-d',M+'/target/left-out-jout','@'+M+'/target/left-out-jfiles'],capture_output=True,text=True,cwd='/')
    out=r.stdout+r.stderr
    open(M+'/target/left-out-j%d.log'%it,'w').write(out)
    bad=set(m for m in re.findall(r'^/?'+re.escape(BS.lstrip('/'))+r'/([^:]+\.java):\d+: error',out,re.M))
    bad=set(('stubs/'+b if b in stubf else b) for b in bad)
    print('iter',it,'javac rc',r.returncode,'bad java',len(bad),flush=True)
    if r.returncode!=0 and not bad:
        print(out[-3000:]); sys.exit(1)
    if not bad: break
    excl|=bad
open(M+'/target/left-out.txt','w').write(''.join(f+'\n' for f in sorted(excl)))
print('built',len(allf)-len(excl),'left out',len(excl))
