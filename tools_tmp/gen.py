import os,sys
base='/work/wt/coss-sdk/src/main/java/cn/org/bjca/signet/coss/'
def cap(n): return n[0].upper()+n[1:]
def bean(pkg, name, fields, ext=None, ser=True, imports=(), extra='', tostr=True, doc=None):
    path=base+pkg.replace('.','/')+'/'+name+'.java'
    if os.path.exists(path): print('EXISTS',path); return
    os.makedirs(os.path.dirname(path),exist_ok=True)
    out=['package cn.org.bjca.signet.coss.%s;'%pkg,'']
    imps=list(imports)+(['java.io.Serializable'] if ser else [])
    for i in sorted(set(imps)): out.append('import %s;'%i)
    if imps: out.append('')
    if doc: out+=['/**',' * '+doc,' */']
    decl='public class %s'%name+(' extends %s'%ext if ext else '')+(' implements Serializable' if ser else '')+' {'
    out+=[decl,'']
    for t,n in fields:
        out.append('    private %s %s;'%(t,n))
    if fields: out.append('')
    for t,n in fields:
        g=('is' if t=='boolean' else 'get')+cap(n)
        out+=['    public %s %s() {'%(t,g),'        return %s;'%n,'    }','',
              '    public void set%s(%s %s) {'%(cap(n),t,n),'        this.%s = %s;'%(n,n),'    }','']
    if extra: out.append(extra)
    if tostr:
        parts=' +\n                '.join(['"%s%s=" + %s'%(', ' if i or ext else '',n,n) for i,(t,n) in enumerate(fields)])
        out+=['    @Override','    public String toString() {','        return "%s{" +'%name]
        if ext: out.append('                super.toString() +')
        if fields: out.append('                '+parts+' +')
        out+=["                '}';",'    }']
    out.append('}')
    open(path,'w').write('\n'.join(out)+'\n')
def iface(pkg,name,methods,imports=(),doc=None):
    path=base+pkg.replace('.','/')+'/'+name+'.java'
    if os.path.exists(path): print('EXISTS',path); return
    os.makedirs(os.path.dirname(path),exist_ok=True)
    out=['package cn.org.bjca.signet.coss.%s;'%pkg,'']
    for i in sorted(set(imports)): out.append('import %s;'%i)
    if imports: out.append('')
    if doc: out+=['/**',' * '+doc,' */']
    out.append('public interface %s {'%name)
    for m in methods: out+=['','    void %s;'%m]
    out.append('}')
    open(path,'w').write('\n'.join(out)+'\n')
